// Stand-in for the host application server's API (com.amaio.*), which cannot be had here:
// only the members that this project calls.
package com.amaio.plaant.metadata;

import java.util.ArrayList;
import java.util.List;

/** The order of a query's records. */
public class Sort
{
    private final List<SortRule> rules = new ArrayList<SortRule>();

    public void addRule(SortRule rule)
    {
        rules.add(rule);
    }

    public List<SortRule> getRules()
    {
        return rules;
    }
}
