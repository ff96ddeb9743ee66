// Stand-in for the host application server's API (com.amaio.*), which cannot be had here:
// only the members that this project calls.
package com.amaio.plaant.dbdef;

/** One choice of a combo box: the label shown and the value stored. */
public class ListValue
{
    private final String label;
    private final String value;

    public ListValue(String label, String value)
    {
        this.label = label;
        this.value = value;
    }

    public String getLabel()
    {
        return label;
    }

    public String getValue()
    {
        return value;
    }
}
