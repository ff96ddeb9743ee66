// Stand-in for the host application server's API (com.amaio.*), which cannot be had here:
// only the members that this project calls.
package com.amaio.plaant.desk;

import com.amaio.plaant.businessFunctions.AddException;
import com.amaio.plaant.businessFunctions.DeleteException;
import com.amaio.plaant.businessFunctions.StateMachineContext;
import com.amaio.plaant.businessFunctions.TriggerContext;
import com.amaio.plaant.businessFunctions.UpdateException;
import com.amaio.plaant.businessFunctions.ValidationException;
import com.amaio.plaant.businessFunctions.WizardContextServer;
import com.amaio.plaant.metadata.Metadata;
import com.amaio.plaant.sync.Record;

/**
 * The trigger of a domain: the host hands it its context, then calls it when a record is created,
 * read, saved or removed.
 */
public abstract class EntityImpl
{
    public abstract void setTriggerContext(TriggerContext triggerContext);

    public abstract void setWizardContextServer(WizardContextServer wizardContextServer);

    public abstract void setStateMachineContext(StateMachineContext stateMachineContext);

    public abstract Record onCreateLocal(Record rec) throws AddException;

    public abstract Record onCreate(Record rec) throws AddException, ValidationException;

    public abstract Record onGetRecord(Record rec);

    public abstract Record onUpdate(Record rec) throws ValidationException, UpdateException;

    public abstract void onRemove(Record rec) throws DeleteException;

    public abstract Record onFieldChanged(String fieldId, Record rec);

    public abstract Metadata onMetadataChanged(Metadata metadata) throws QueryException;
}
