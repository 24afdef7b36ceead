/*
 * Title-only list cell on the security cell layout, whose clickable content has the id
 * root_clickable_content; the no-argument form leaves the title null.
 */
package app.core;

import com.creatis_prod.bad.R;

public final class TextCell extends ListRowItem {

    public TextCell(String title) {
        super(R.layout.re_element_security_cell, title, null, null, null, null, R.id.root_clickable_content, 60);
    }

    public TextCell() {
        this((String) null);
    }
}
