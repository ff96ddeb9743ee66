// Stand-in for the host application server's API (com.amaio.*), which cannot be had here:
// only the members that this project calls.
package com.amaio.repository;

import host.Host;
import host.Repository;

/** Binds a session on the users and roles repository of the database in use to the calling thread. */
public final class RepositoryController
{
    private static final ThreadLocal<RepositoryHandler> SESSION = new ThreadLocal<RepositoryHandler>();

    private RepositoryController()
    {
    }

    public static void attach()
    {
        SESSION.set(new Repository(Host.current()));
    }

    public static RepositoryHandler getCurrentSession()
    {
        RepositoryHandler session = SESSION.get();
        return session != null ? session : new Repository(Host.current());
    }

    public static void detach()
    {
        SESSION.remove();
    }
}
