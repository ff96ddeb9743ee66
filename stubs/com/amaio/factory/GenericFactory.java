// Stand-in for the host application server's API (com.amaio.*), which cannot be had here:
// only the members that this project calls.
package com.amaio.factory;

/** Makes objects of one type for the context that handed the factory out. */
public interface GenericFactory
{
    Object create(Object argument);

    Object create(Class<?>[] types, Object[] arguments);
}
