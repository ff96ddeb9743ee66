// Stand-in for the host application server's API (com.amaio.*), which cannot be had here:
// only the members that this project calls.
package com.amaio.plaant.desk.container.impl;

import com.amaio.plaant.sync.BinaryValue;

/** A file value of a record as the host holds it. */
public interface PlaantBinaryValue extends BinaryValue
{
    PlaantBinaryData getData();
}
