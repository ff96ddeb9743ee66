// Stand-in for the host application server's API (com.amaio.*), which cannot be had here:
// only the members that this project calls.
package com.amaio.plaant.sync;

/** A class of records, named by its class name. */
public interface Domain
{
    String getLocalName();
}
