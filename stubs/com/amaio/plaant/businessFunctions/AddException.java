// Stand-in for the host application server's API (com.amaio.*), which cannot be had here:
// only the members that this project calls.
package com.amaio.plaant.businessFunctions;

/** A refused or failed action, reported to the user with its message. */
public class AddException extends ApplicationErrorException
{
    public AddException(String message)
    {
        super(message);
    }
}
