/*
 * Copies focus changes onto the stored TextView's selected state, so the title is highlighted
 * while the field it watches has focus.
 */
package app.core;

import android.view.View;
import android.widget.TextView;

final class FocusHighlightListener implements View.OnFocusChangeListener {
    private TextView view;

    FocusHighlightListener(final TextView view) {
        super();
        this.view = view;
    }

    @Override
    public final void onFocusChange(final View view, final boolean selected) {
        this.view.setSelected(selected);
    }
}
