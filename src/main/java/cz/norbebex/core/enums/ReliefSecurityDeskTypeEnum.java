/*
 * Security desk types; ExemplarEntity passes DATA to its read and create security checks.
 */
package cz.norbebex.core.enums;

public enum ReliefSecurityDeskTypeEnum {

    SYSTEM_CORE,
    SYSTEM_APPLICATION,
    DATA
}
