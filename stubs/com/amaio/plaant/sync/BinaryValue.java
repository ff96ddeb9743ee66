// Stand-in for the host application server's API (com.amaio.*), which cannot be had here:
// only the members that this project calls.
package com.amaio.plaant.sync;

import javax.activation.MimeType;

/** A file held in a record's binary field. */
public interface BinaryValue
{
    String getName();

    long getSize();

    MimeType getMimeType();
}
