// Stand-in for the host application server's API (com.amaio.*), which cannot be had here:
// only the members that this project calls.
package com.amaio.plaant.sync;

import com.amaio.plaant.businessFunctions.RecordsIterator;

/** A field holding the child records of a record. */
public interface TableField extends Field
{
    RecordsIterator getTableRecords();

    void addKey(UniqueKey key);
}
