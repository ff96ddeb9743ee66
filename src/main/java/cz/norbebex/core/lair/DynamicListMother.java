/*
 * Abstract base for code lists that are loaded from the database. It extends EntityImplMother and
 * implements DbListI, and holds a list name, an alphabetize flag, a bundle name and a DbBundles
 * reference, each with its own setter. Subclasses read bundleName and dbBundles directly as
 * protected fields, while name and alphabetize are reached only through their getters.
 */
package cz.norbebex.core.lair;

import com.amaio.plaant.dbdef.DbBundles;
import com.amaio.plaant.dbdef.DbListI;

import cz.norbebex.core.basic.EntityImplMother;

//==================================================================================================================================

/**
 * Definuje načítání číselníku z databáze
 */
public abstract class DynamicListMother extends EntityImplMother implements DbListI
{
    /**
     * Bundle name stored by setBundle; stays null until that setter is called.
     */
    protected String bundleName;
    /**
     * DbBundles instance handed in through setDbBundles; null until then.
     */
    protected DbBundles dbBundles;
    private String name;
    /**
     * Plain boolean field, so it is false until setAlphabetize changes it.
     */
    private boolean alphabetize;

    //==============================================================================================================================

    public String getName()
    {
        return name;
    }

    //==============================================================================================================================

    public void setName(String nm)
    {
        name = nm;
    }

    //==============================================================================================================================

    public boolean isAlphabetize()
    {
        return alphabetize;
    }

    //==============================================================================================================================

    public void setAlphabetize(boolean alphabetize)
    {
        this.alphabetize = alphabetize;
    }

    //==============================================================================================================================

    public void setBundle(String bundleName)
    {
        this.bundleName = bundleName;
    }

    //==============================================================================================================================

    public void setDbBundles(DbBundles dbBundles)
    {
        this.dbBundles = dbBundles;
    }

    //==============================================================================================================================
}

//==================================================================================================================================
