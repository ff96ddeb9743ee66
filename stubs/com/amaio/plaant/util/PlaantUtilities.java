// Stand-in for the host application server's API (com.amaio.*), which cannot be had here:
// only the members that this project calls.
package com.amaio.plaant.util;

import com.amaio.plaant.DbBrowser;

/** Entry points into the host. */
public final class PlaantUtilities
{
    private PlaantUtilities()
    {
    }

    public static DbBrowser getDbBrowser(Object environment)
    {
        throw new UnsupportedOperationException("The host's record store is not here yet.");
    }
}
