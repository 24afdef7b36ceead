/*
 * Long-click handler that reports the given version text to Analytics at INFO level.
 */
package app.core;

import android.view.View;

final class VersionLongClickListener implements View.OnLongClickListener {
    private String text;

    @Override
    public final boolean onLongClick(final View view) {
        Analytics.reportError(this.text, ReportLevel.INFO);
        // Returning true marks the long click as consumed.
        return true;
    }

    VersionLongClickListener(final String text) {
        this.text = text;
    }
}
