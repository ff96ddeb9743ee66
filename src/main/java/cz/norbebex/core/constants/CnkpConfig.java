package cz.norbebex.core.constants;

/**
 * Adds one property key to those inherited from CcoreConfig.
 */
public interface CnkpConfig extends CcoreConfig {

	/**
   * BusinessFunction: zalozMikrofilm. Uverena maximalni hodnota pole
   */
  public static final String NKP_PROP_BF_ZALOZ_MIKROFILM_MAX_POLE_CHECK = "NKP.BF.zalozMikrofilm.maxPole.check";

}
