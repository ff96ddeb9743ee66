// Stand-in for the host application server's API (com.amaio.*), which cannot be had here:
// only the members that this project calls.
package com.amaio.plaant.metadata;

/** Orders by one column, ascending or descending. */
public class SortRule
{
    private final Column column;
    private final boolean descending;

    public SortRule(Column column, boolean descending)
    {
        this.column = column;
        this.descending = descending;
    }

    public Column getColumn()
    {
        return column;
    }

    public boolean isDescending()
    {
        return descending;
    }
}
