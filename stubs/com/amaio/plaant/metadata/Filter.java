// Stand-in for the host application server's API (com.amaio.*), which cannot be had here:
// only the members that this project calls.
package com.amaio.plaant.metadata;

import java.util.ArrayList;
import java.util.List;

/** The rules of a query, in order. */
public class Filter
{
    private final List<FilterRule> rules = new ArrayList<FilterRule>();

    public void addRule(FilterRule rule)
    {
        rules.add(rule);
    }

    public List<FilterRule> getRules()
    {
        return rules;
    }
}
