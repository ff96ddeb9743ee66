// Stand-in for the host application server's API (com.amaio.*), which cannot be had here:
// only the members that this project calls.
package com.amaio.plaant.businessFunctions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The lines a wizard step shows to the user; html tells whether they are HTML. */
public class WizardMessage implements Serializable
{
    private final List<String> lines = new ArrayList<String>();
    private boolean html;

    public WizardMessage addLine(String line)
    {
        lines.add(line);
        return this;
    }

    public List<String> getLines()
    {
        return lines;
    }

    public void setHtml(boolean html)
    {
        this.html = html;
    }

    public boolean isHtml()
    {
        return html;
    }
}
