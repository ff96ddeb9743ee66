package cz.norbebex.core.constants;

/**
 * Zakladni konstanty projektu.
 * 
 * 
 */
public interface ConstBasic {

}
