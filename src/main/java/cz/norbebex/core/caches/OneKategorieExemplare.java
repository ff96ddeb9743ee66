/*
 * Mutable holder for one item category's weight and day count.
 */
package cz.norbebex.core.caches;

public class OneKategorieExemplare
{
    public int vaha;
    public int pocetDni;

    public OneKategorieExemplare(int vaha, int pocetDni)
    {
        this.vaha = vaha;
        this.pocetDni = pocetDni;
    }
}
