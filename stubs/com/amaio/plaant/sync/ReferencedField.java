// Stand-in for the host application server's API (com.amaio.*), which cannot be had here:
// only the members that this project calls.
package com.amaio.plaant.sync;

/** A field pointing at another record. */
public interface ReferencedField extends Field
{
    Record getReferencedRecord();

    void setKey(UniqueKey key);
}
