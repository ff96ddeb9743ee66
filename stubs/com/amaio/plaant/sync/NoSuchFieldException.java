// Stand-in for the host application server's API (com.amaio.*), which cannot be had here:
// only the members that this project calls.
package com.amaio.plaant.sync;

/** A record has no field of the name asked for. */
public class NoSuchFieldException extends RuntimeException
{
    public NoSuchFieldException(String message)
    {
        super(message);
    }
}
