// Stand-in for the host application server's API (com.amaio.*), which cannot be had here:
// only the members that this project calls.
package com.amaio.plaant.util;

import com.amaio.plaant.DbBrowser;

import host.Host;

/** Entry points into the host: the browser of the database in use. */
public final class PlaantUtilities
{
    private PlaantUtilities()
    {
    }

    public static DbBrowser getDbBrowser(Object environment)
    {
        return Host.current().browser();
    }
}
