// Stand-in for the host application server's API (com.amaio.*), which cannot be had here:
// only the members that this project calls.
package com.amaio.plaant.businessFunctions;

import com.amaio.factory.GenericFactory;
import com.amaio.plaant.desk.QueryException;
import com.amaio.plaant.metadata.Metadata;
import com.amaio.plaant.sync.Domain;
import com.amaio.plaant.sync.Record;

/** What the host gives hosted code: services, factories, queries and new records. */
public interface BusinessFunctionContext
{
    Object getService(String serviceName);

    GenericFactory getFactory(Class<?> type);

    RecordsIterator applyMetadata(Metadata metadata) throws QueryException;

    void addRootDomain(Domain domain);

    Record create(Domain domain) throws AddException, ApplicationErrorException;
}
