// Stand-in for the host application server's API (com.amaio.*), which cannot be had here:
// only the members that this project calls.
package com.amaio.repository;

/** Binds a repository session to the calling thread. */
public final class RepositoryController
{
    private RepositoryController()
    {
    }

    public static void attach()
    {
        throw new UnsupportedOperationException("The host's repository is not here yet.");
    }

    public static RepositoryHandler getCurrentSession()
    {
        throw new UnsupportedOperationException("The host's repository is not here yet.");
    }

    public static void detach()
    {
        throw new UnsupportedOperationException("The host's repository is not here yet.");
    }
}
