/*
 * List cells built on ListRowItem, where each constructor picks its own layout: a clickable cell
 * with icon and title that runs an action, a footer with text, a fingerprint text row with an
 * icon, and a header with icon, title, subtitle and footer.
 */
package app.core;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.creatis_prod.bad.R;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class ActionCell extends ListRowItem {

    public ActionCell(Drawable icon, String title, final Function0<Unit> action) {
        // Each click calls action.invoke(), and the clicked view passed in is ignored.
        super(R.layout.re_molecule_security_cell, title, null, null, icon, new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                action.invoke();
            }
        }, 0, 76);
        Intrinsics.checkNotNullParameter(action, "action");
    }

    public ActionCell(String text) {
        super(R.layout.re_molecule_list_footer, null, text, null, null, null, 0, 122);
        Intrinsics.checkNotNullParameter(text, "text");
    }

    public ActionCell(String text, Drawable icon) {
        super(R.layout.re_element_fingerprint_register_text, null, text, null, icon, null, 0, 106);
        Intrinsics.checkNotNullParameter(text, "text");
    }

    private ActionCell(Drawable icon, String title, String subtitle, String footer) {
        super(R.layout.re_molecule_security_header, title, subtitle, footer, icon, null, 0, 96);
    }

    public ActionCell() {
        this(null, null, null, null, 15);
    }

    /**
     * Each set bit in defaultsMask nulls one argument: 1 the drawable, 2 the title, 4 the header,
     * 8 the footer, and the header is passed on as the subtitle. For example, mask 5 keeps only
     * the title and footer.
     */
    public ActionCell(Drawable drawable, String title, String header, String footer, int defaultsMask) {
        this((defaultsMask & 1) != 0 ? null : drawable, (defaultsMask & 2) != 0 ? null : title, (defaultsMask & 4) != 0 ? null : header, (defaultsMask & 8) != 0 ? null : footer);
    }
}
