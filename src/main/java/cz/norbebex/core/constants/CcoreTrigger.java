package cz.norbebex.core.constants;

/**
 * obecné triggery systému
 * 
 * 
 */
public interface CcoreTrigger extends CcoreConstsMother {

}
