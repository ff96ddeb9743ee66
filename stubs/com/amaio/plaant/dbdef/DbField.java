// Stand-in for the host application server's API (com.amaio.*), which cannot be had here:
// only the members that this project calls.
package com.amaio.plaant.dbdef;

/** A field of a DbObject, reached by its (dotted) name. */
public interface DbField
{
    String getName();
}
