/*
 * Builds on RecordEntity's read handling, then always marks each fetched record read-only and
 * forbids its removal.
 */
package cz.norbebex.core.basic;

import com.amaio.plaant.sync.Record;

public class ImportEntity 
	extends RecordEntity
{
	@Override
	public Record onGetRecord(Record rec)
	{
		rec = super.onGetRecord(rec);
		
		rec.setAnnotation("readonly.security", "true");
		rec.setAnnotation("removeForbidden.security", "true");
		
		return rec;
	}
}
