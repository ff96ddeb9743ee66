/*
 * Names the Config class and its parName, parValue and parPozn attributes, and lists parameter key
 * strings grouped under the RC.SYS, RC.TRIG and RC.BF prefixes.
 */
package cz.norbebex.core.constants;

public interface CcoreConfig extends CcoreTrigger
{
    String CLASSNAME_CONFIG = "cz.norbebex.core.basic.Config";

    String CONFIG_parName = "parName";
    String CONFIG_parValue = "parValue";
    String CONFIG_parPozn = "parPozn";

    /** RELIEF CONSTANTS ARE HERE **/

    String RC_APPLICATION_NAME = "RC.SYS.AppName";
    String RC_DEBUG = "RC.SYS.Debug";
    /**
     * The constant names spell REPORITORY while the key text spells repository; code must refer to
     * the constant name as written.
     */
    String RC_LOCAL_REPORITORY_HTTP = "RC.SYS.local.repository.http";
    String RC_LOCAL_REPORITORY_HDD = "RC.SYS.local.repository.hdd";
    String RC_SECURITY_TRIGGER = "RC.SYS.SECURITY.trigger";
    String RC_SECURITY_BUSSINESFUNCTION = "RC.SYS.SECURITY.bussinesfunction";
    String RC_JASPERREPORTS_ROOT_HTTP = "RC.SYS.JASPERREPORTS.httproot";

    String RC_LENDEXEMPLAR_SOURCE = "RC.TRIG.LendExemplar.source";
    String RC_LENDCTENAR_SOURCE = "RC.TRIG.LendCtenar.source";
    String RC_LENDTITUL_SOURCE = "RC.TRIG.LendTitul.source";
    String RC_WHEN_IDCISLO = "RC.TRIG.Record.IdCislo.when";

    String RC_BF_VYPUJCKA_HRISNIK = "RC.BF.vypujcka.hrisnik";
    String RC_BF_REZERVACE_HRISNIK = "RC.BF.rezervace.hrisnik";
    String RC_BF_PRODLOUZENI_HRISNIK = "RC.BF.prodlouzeni.hrisnik";

    String RC_BF_START_USER_INFO = "RC.BF.startUserInfo";

}
