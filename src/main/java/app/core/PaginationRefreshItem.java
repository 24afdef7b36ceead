/*
 * A pagination refresh element whose debug description is built from its link.
 */
package app.core;

import java.io.Serializable;

public class PaginationRefreshItem extends Element implements Serializable
{
    /**
     * Describe the element.
     */
    @Override
    public String getSpidDescription()
    {
        return "Item: PaginationRefresh ; Link: " + this.getLink();
    }
}
