// Stand-in for the host application server's API (com.amaio.*), which cannot be had here:
// only the members that this project calls.
package com.amaio.plaant.businessFunctions;

/** The context a trigger gets before each call. */
public interface TriggerContext extends BusinessFunctionContext
{
    String getLocalizedString(String key);
}
