/*
 * Class name and the log and fileName attribute names for Import.
 */
package cz.norbebex.core.constants;

public interface CcoreImport
{
    String CLASSNAME_IMPORT = "cz.norbebex.core.basic.Import";

    String IMPORT_log = "log";
    String IMPORT_fileName = "fileName";
}
