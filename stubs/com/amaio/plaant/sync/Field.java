// Stand-in for the host application server's API (com.amaio.*), which cannot be had here:
// only the members that this project calls.
package com.amaio.plaant.sync;

/** A field of a record. */
public interface Field
{
    String getLocalName();

    Object getValue();

    void setAnnotation(String name, String value);
}
