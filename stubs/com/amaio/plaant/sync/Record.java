// Stand-in for the host application server's API (com.amaio.*), which cannot be had here:
// only the members that this project calls.
package com.amaio.plaant.sync;

/** A record of a domain, with its fields and the annotations the host and the triggers set. */
public interface Record
{
    UniqueKey getKey();

    Domain getDomain();

    boolean hasField(String name);

    Field getField(String name);

    Field[] getFields();

    SimpleField getSimpleField(String name);

    ReferencedField getReferencedField(String name);

    TableField getTableField(String name);

    BinaryField getBinaryField(String name);

    void setAnnotation(String name, String value);

    String getAnnotation(String name);
}
