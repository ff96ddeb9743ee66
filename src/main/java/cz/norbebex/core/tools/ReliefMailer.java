/*
 * Declares a public class in this tools package with no fields or methods.
 */
package cz.norbebex.core.tools;

public class ReliefMailer {
}
