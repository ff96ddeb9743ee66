// Stand-in for the host application server's API (com.amaio.*), which cannot be had here:
// only the members that this project calls.
package com.amaio.plaant.businessFunctions;

import com.amaio.plaant.sync.Record;
import com.amaio.plaant.sync.UniqueKey;

/** The context a wizard works in: the selected records, the wizard's own record, the commit. */
public interface WizardContextClient extends BusinessFunctionContext
{
    UniqueKey[] getSelectedKeys();

    RecordsIterator getSelectedRecords();

    Record getWizardRecord();

    void commit() throws ValidationException, ApplicationErrorException;
}
