// Stand-in for the host application server's API (com.amaio.*), which cannot be had here:
// only the members that this project calls.
package com.amaio.plaant.businessFunctions;

import com.amaio.plaant.sync.Record;

/** The records a query or a table field gives. */
public interface RecordsIterator
{
    boolean hasMoreRecords();

    Record nextRecord();

    int getRecordsCount();
}
