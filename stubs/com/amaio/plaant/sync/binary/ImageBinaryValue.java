// Stand-in for the host application server's API (com.amaio.*), which cannot be had here:
// only the members that this project calls.
package com.amaio.plaant.sync.binary;

import com.amaio.plaant.sync.BinaryValue;

/** A file value that is an image. */
public interface ImageBinaryValue extends BinaryValue
{
    int getImageWidth();

    int getImageHeight();
}
