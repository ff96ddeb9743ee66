// Stand-in for the host application server's API (com.amaio.*), which cannot be had here:
// only the members that this project calls.
package com.amaio.plaant.desk;

/** Where a file value stands: as stored, newly attached, or removed. */
public enum BinaryDataState
{
    STORED,
    CHANGED,
    DELETED
}
