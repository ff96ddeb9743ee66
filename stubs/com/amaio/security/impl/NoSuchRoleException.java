// Stand-in for the host application server's API (com.amaio.*), which cannot be had here:
// only the members that this project calls.
package com.amaio.security.impl;

/** The repository holds no such role. */
public class NoSuchRoleException extends Exception
{
    public NoSuchRoleException(String message)
    {
        super(message);
    }
}
