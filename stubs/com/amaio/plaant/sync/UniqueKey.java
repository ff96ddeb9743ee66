// Stand-in for the host application server's API (com.amaio.*), which cannot be had here:
// only the members that this project calls.
package com.amaio.plaant.sync;

/** The key of a record. */
public interface UniqueKey
{
    boolean isIdentical(UniqueKey other);
}
