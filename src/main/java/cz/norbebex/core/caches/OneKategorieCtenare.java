/*
 * Mutable holder for one reader category's weight, day count and storage list text.
 */
package cz.norbebex.core.caches;

public class OneKategorieCtenare
{
    public int vaha;
    public int pocetDni;
    public String ulozeni;

    public OneKategorieCtenare(int vaha, int pocetDni, String ulozeni)
    {
        this.vaha = vaha;
        this.pocetDni = pocetDni;
        this.ulozeni = ulozeni;
    }
}
