// Stand-in for the host application server's API (com.amaio.*), which cannot be had here:
// only the members that this project calls.
package com.amaio.plaant.businessFunctions.services.user;

import com.amaio.plaant.businessFunctions.services.ServiceException;

/** Gives the UserInfo of a login; null asks for the logged-in user. */
public interface UserService
{
    Object execute(Object login) throws ServiceException;
}
