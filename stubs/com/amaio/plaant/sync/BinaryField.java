// Stand-in for the host application server's API (com.amaio.*), which cannot be had here:
// only the members that this project calls.
package com.amaio.plaant.sync;

/** A field holding a file; its value is a BinaryValue or null. */
public interface BinaryField extends Field
{
}
