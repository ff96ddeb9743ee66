// Stand-in for the host application server's API (com.amaio.*), which cannot be had here:
// only the members that this project calls.
package com.amaio.plaant.metadata;

/** A query on one class of the data model: its filter, its sort, and other metadata merged in. */
public interface Metadata
{
    void setFilter(Filter filter);

    void setSort(Sort sort);

    /** Adds the other metadata's conditions to these, joined with AND. */
    void merge(Metadata other);
}
