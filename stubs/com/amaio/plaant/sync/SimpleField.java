// Stand-in for the host application server's API (com.amaio.*), which cannot be had here:
// only the members that this project calls.
package com.amaio.plaant.sync;

/** A field holding one value. */
public interface SimpleField extends Field
{
    void setValue(Object value);
}
