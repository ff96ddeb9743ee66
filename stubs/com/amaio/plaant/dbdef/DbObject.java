// Stand-in for the host application server's API (com.amaio.*), which cannot be had here:
// only the members that this project calls.
package com.amaio.plaant.dbdef;

/** A class of the data model. */
public interface DbObject
{
    /** The field of that name; a dotted name follows references, as rExemplar.lendExemplar. */
    DbField getMember(String name);
}
