// Stand-in for the host application server's API (com.amaio.*), which cannot be had here:
// only the members that this project calls.
package com.amaio.plaant.businessFunctions.services;

/** A service could not do what it was asked. */
public class ServiceException extends Exception
{
    public ServiceException(String message)
    {
        super(message);
    }
}
