package cz.norbebex.core.lair;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

//==================================================================================================================================

/**
 * Definuje načítání číselníku z databáze
 */
public abstract class DynamicListMonolangualMother extends DynamicListMother
{
    /**
     * Navrhne seznam klíčů, ze kterých bude přes konfigurační soubor načtena jejich lokalizační informace
     *
     * @param loc jazyková mutace
     */
    public List<String> getLocalizedList(Locale loc)
    {
        // This always returns a new, empty LinkedList whatever the locale, so subclasses that need
        // localization keys have to override the method.
        return new LinkedList<String>();
    }

    //==============================================================================================================================
}

//==================================================================================================================================
