// Stand-in for the host application server's API (com.amaio.*), which cannot be had here:
// only the members that this project calls.
package com.amaio.plaant.desk;

/** A query the host could not run. */
public class QueryException extends Exception
{
    public QueryException(String message)
    {
        super(message);
    }
}
