// Stand-in for the host application server's API (com.amaio.*), which cannot be had here:
// only the members that this project calls.
package com.amaio.repository;

import com.amaio.security.SecurityAdministrator;
import com.amaio.security.impl.NoSuchRoleException;
import com.amaio.security.impl.NoSuchUserException;

import java.io.Reader;
import java.io.Writer;
import java.util.Set;

/** Identities with their roles, passwords and named property texts, and the roles. */
public interface RepositoryAdministrator extends SecurityAdministrator
{
    Set<String> getIdentityRoles(String login) throws NoSuchUserException;

    void addRoleToIdentity(String login, String role) throws NoSuchUserException, NoSuchRoleException;

    void removeRoleFromIdentity(String login, String role) throws NoSuchUserException, NoSuchRoleException;

    Set<String> getAllRoles();

    /** Throws IllegalStateException when the role exists. */
    void createRole(String role, boolean system);

    void removeRole(String role) throws NoSuchRoleException;

    Reader getIdentityPropsReader(String login, String name) throws NoSuchUserException;

    Writer getIdentityPropsWriter(String login, String name) throws NoSuchUserException;

    void setPassword(String login, String password) throws NoSuchUserException;
}
