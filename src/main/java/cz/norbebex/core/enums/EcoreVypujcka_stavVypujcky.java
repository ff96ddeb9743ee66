/*
 * Loan states; ExemplarEntity queries stavVypujcky with the strings vypujceno, pripraveno and
 * urgovano.
 */
package cz.norbebex.core.enums;

public enum EcoreVypujcka_stavVypujcky {
    
    vraceno, pripraveno, vypujceno, ztraceno, urgovano;
}
