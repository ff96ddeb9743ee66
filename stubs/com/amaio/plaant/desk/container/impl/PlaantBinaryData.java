// Stand-in for the host application server's API (com.amaio.*), which cannot be had here:
// only the members that this project calls.
package com.amaio.plaant.desk.container.impl;

import com.amaio.plaant.desk.BinaryDataState;

/** The content behind a PlaantBinaryValue and where it stands. */
public interface PlaantBinaryData
{
    BinaryDataState getState();
}
