// Stand-in for the host application server's API (com.amaio.*), which cannot be had here:
// only the members that this project calls.
package com.amaio.plaant.businessFunctions.services.numseries;

import com.amaio.plaant.businessFunctions.services.ServiceException;

/** Gives the next number of a named series. */
public interface NumericSeriesService
{
    Object execute(Object serieName) throws ServiceException;
}
