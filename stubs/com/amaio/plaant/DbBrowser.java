// Stand-in for the host application server's API (com.amaio.*), which cannot be had here:
// only the members that this project calls.
package com.amaio.plaant;

import com.amaio.plaant.dbdef.DbObject;

import java.rmi.RemoteException;
import java.util.Locale;

/** The host's view of its data model and texts. */
public interface DbBrowser
{
    DbObject findObject(String className) throws RemoteException;

    String getLocalizedString(Locale locale, String key) throws RemoteException;
}
