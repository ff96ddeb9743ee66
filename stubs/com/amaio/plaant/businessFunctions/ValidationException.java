// Stand-in for the host application server's API (com.amaio.*), which cannot be had here:
// only the members that this project calls.
package com.amaio.plaant.businessFunctions;

import java.util.LinkedHashMap;
import java.util.Map;

/** A refused save or panel, with a message for each field at fault. */
public class ValidationException extends Exception
{
    private final Map<String, String> fieldMessages = new LinkedHashMap<String, String>();

    public ValidationException(String message)
    {
        super(message);
    }

    public void addField(String field, String message, boolean warning)
    {
        fieldMessages.put(field, message);
    }

    public void addField(String field, String label, String message, boolean warning)
    {
        fieldMessages.put(field, label + ": " + message);
    }

    /** Whether any field message was added. */
    public boolean isGravid()
    {
        return !fieldMessages.isEmpty();
    }

    public Map<String, String> getFieldMessages()
    {
        return fieldMessages;
    }
}
