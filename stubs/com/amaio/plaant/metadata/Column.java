// Stand-in for the host application server's API (com.amaio.*), which cannot be had here:
// only the members that this project calls.
package com.amaio.plaant.metadata;

import com.amaio.plaant.dbdef.DbField;

/** A column of a query, bound to a field of the data model. */
public class Column
{
    private String columnName;
    private DbField dbField;

    public void setColumnName(String columnName)
    {
        this.columnName = columnName;
    }

    public String getColumnName()
    {
        return columnName;
    }

    public void setDbField(DbField dbField)
    {
        this.dbField = dbField;
    }

    public DbField getDbField()
    {
        return dbField;
    }
}
