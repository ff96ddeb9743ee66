// Stand-in for the host application server's API (com.amaio.*), which cannot be had here:
// only the members that this project calls.
package com.amaio.plaant.businessFunctions;

/** The context of a state machine step; nothing here calls into it. */
public interface StateMachineContext
{
}
