// Stand-in for the host application server's API (com.amaio.*), which cannot be had here:
// only the members that this project calls.
package com.amaio.security;

import com.amaio.security.impl.NoSuchRoleException;
import com.amaio.security.impl.NoSuchUserException;

import java.util.Properties;
import java.util.Set;

/** Identities and their properties. */
public interface SecurityAdministrator
{
    boolean identityExists(String login);

    Set<String> getAllIdentities();

    /** Throws IllegalStateException when the identity exists. */
    void createIdentity(String login, String password, String role) throws NoSuchRoleException;

    void removeIdentity(String login);

    Properties getIdentityProperties(String login) throws NoSuchUserException;

    void setIdentityProperties(String login, Properties properties) throws NoSuchUserException;
}
