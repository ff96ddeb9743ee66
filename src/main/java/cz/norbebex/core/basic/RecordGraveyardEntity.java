/*
 * Entity for the graveyard of deleted records, which RecordEntity.onRemove fills with id, agenda
 * and memorial; on local creation it stamps the current date and the login of the user from the
 * trigger context.
 */
package cz.norbebex.core.basic;

import com.amaio.plaant.businessFunctions.AddException;
import com.amaio.plaant.businessFunctions.ValidationException;
import com.amaio.plaant.sync.Record;

import cz.norbebex.core.constants.CcoreRecordGraveyard;
import cz.norbebex.core.enums.ReliefSecurityDeskTypeEnum;
import cz.norbebex.core.tools.ReliefUser;

import java.util.Date;

/**
 * Entita hrbitova smazanych zaznamu. Pri zalozeni nastavuje datum a uzivatele.
 */
public class RecordGraveyardEntity extends EntityImplMother   implements CcoreRecordGraveyard {

    private static final ReliefSecurityDeskTypeEnum SECURITY_DESK_TYPE = ReliefSecurityDeskTypeEnum.SYSTEM_CORE;
    private static final String[] SECURITY_CAN_CREATE_COMPETITIONS = new String[]{};
    private static final String[] SECURITY_POLE_HLIDANA = new String[]{};
	
    @Override
    public Record onGetRecord(Record rec) {
        

        return rec;
    }

    @Override
    public Record onCreateLocal(Record rec) throws AddException {

			ReliefUser ru = new ReliefUser(this.getTriggerContext());

			// Stamped at local creation, and RecordEntity.onRemove creates this record while
			// removing, so the date marks the deletion it records.
			rec.getSimpleField("datum").setValue(new Date());
			rec.getSimpleField("uzivatel").setValue(ru.getLogin());
        

        return rec;
    }

    @Override
    public Record onCreate(Record rec) throws AddException, ValidationException {

       

        return rec;
    }

}
