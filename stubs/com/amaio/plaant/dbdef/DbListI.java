// Stand-in for the host application server's API (com.amaio.*), which cannot be had here:
// only the members that this project calls.
package com.amaio.plaant.dbdef;

import java.util.List;
import java.util.Locale;

/** A list whose choices the host shows in a combo box. */
public interface DbListI
{
    String getName();

    void setName(String name);

    boolean isAlphabetize();

    void setAlphabetize(boolean alphabetize);

    void setBundle(String bundleName);

    void setDbBundles(DbBundles dbBundles);

    List<?> getLocalizedList(Locale locale);
}
