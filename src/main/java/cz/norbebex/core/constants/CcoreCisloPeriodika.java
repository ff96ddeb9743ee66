/*
 * Class name and attribute name strings for CisloPeriodika records; it extends CcoreTitul, so
 * those constants are reachable here too.
 */
package cz.norbebex.core.constants;

public interface CcoreCisloPeriodika extends CcoreTitul
{
    String CLASSNAME_CISLO_PERIODIKA = "cz.norbebex.core.serial.CisloPeriodika";

    String CISLO_PERIODIKA_cislo = "cislo";
    String CISLO_PERIODIKA_rocnik = "rocnik";
    String CISLO_PERIODIKA_rok = "rok";
    String CISLO_PERIODIKA_podnazev = "podnazev";
    String CISLO_PERIODIKA_rPeriodikum = "rPeriodikum";
}
