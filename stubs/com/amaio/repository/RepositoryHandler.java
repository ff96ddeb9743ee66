// Stand-in for the host application server's API (com.amaio.*), which cannot be had here:
// only the members that this project calls.
package com.amaio.repository;

import com.amaio.security.SecurityAdministrator;

/** A session on the users and roles repository. */
public interface RepositoryHandler
{
    RepositoryAdministrator getRepositoryAdministrator();

    SecurityAdministrator getSecurityAdministrator();

    void close();
}
