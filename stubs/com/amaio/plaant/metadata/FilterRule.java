// Stand-in for the host application server's API (com.amaio.*), which cannot be had here:
// only the members that this project calls.
package com.amaio.plaant.metadata;

/**
 * One condition of a Filter. connector: 1 AND, 2 OR with the rule before; openBrackets and
 * closeBrackets: how many brackets open before and close after it; comparison: 1 equals (a null
 * value: is empty), 15 is empty, 16 is not empty, 17 in the list that value holds.
 */
public class FilterRule
{
    public static final byte AND = 1;
    public static final byte OR = 2;
    public static final byte EQUALS = 1;
    public static final byte IS_EMPTY = 15;
    public static final byte IS_NOT_EMPTY = 16;
    public static final byte IN_LIST = 17;

    private final byte connector;
    private final int openBrackets;
    private final Column column;
    private final byte comparison;
    private final Object value;
    private final int closeBrackets;

    public FilterRule(byte connector, int openBrackets, Column column, byte comparison, Object value,
                      int closeBrackets, boolean negated, boolean caseSensitive)
    {
        this.connector = connector;
        this.openBrackets = openBrackets;
        this.column = column;
        this.comparison = comparison;
        this.value = value;
        this.closeBrackets = closeBrackets;
    }

    public byte getConnector()
    {
        return connector;
    }

    public int getOpenBrackets()
    {
        return openBrackets;
    }

    public Column getColumn()
    {
        return column;
    }

    public byte getComparison()
    {
        return comparison;
    }

    public Object getValue()
    {
        return value;
    }

    public int getCloseBrackets()
    {
        return closeBrackets;
    }
}
