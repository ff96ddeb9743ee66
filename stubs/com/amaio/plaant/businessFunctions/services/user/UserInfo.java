// Stand-in for the host application server's API (com.amaio.*), which cannot be had here:
// only the members that this project calls.
package com.amaio.plaant.businessFunctions.services.user;

import java.util.List;
import java.util.Properties;

/** An identity as the host knows it. */
public interface UserInfo
{
    String getLoginName();

    Properties getProperties();

    List<String> getRoles();

    String getFirstName();

    String getLastName();
}
