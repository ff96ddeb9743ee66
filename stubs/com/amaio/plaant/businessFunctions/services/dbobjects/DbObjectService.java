// Stand-in for the host application server's API (com.amaio.*), which cannot be had here:
// only the members that this project calls.
package com.amaio.plaant.businessFunctions.services.dbobjects;

/** Gives the DbObject of a class name. */
public interface DbObjectService
{
    Object execute(Object className);
}
