// Stand-in for the host application server's API (com.amaio.*), which cannot be had here:
// only the members that this project calls.
package com.amaio.plaant.businessFunctions.impl;

import com.amaio.plaant.businessFunctions.BusinessFunctionContext;

/** A context for code that runs outside a desk or wizard. */
public interface ExternalContextServer extends BusinessFunctionContext
{
}
