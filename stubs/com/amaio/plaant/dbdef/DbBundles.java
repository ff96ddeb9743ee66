// Stand-in for the host application server's API (com.amaio.*), which cannot be had here:
// only the members that this project calls.
package com.amaio.plaant.dbdef;

/** The resource bundles of the data model; nothing here calls into them. */
public interface DbBundles
{
}
