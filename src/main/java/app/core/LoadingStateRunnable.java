/*
 * Puts an EIFragment into its error state when run: errorShown is set, the content is hidden but
 * keeps its layout, and the error view is shown.
 */
package app.core;

import android.view.View;

public final class LoadingStateRunnable implements Runnable {
    private EIFragment activity;

    public LoadingStateRunnable(EIFragment fragment) {
        this.activity = fragment;
    }

    @Override
    public final void run() {
        // errorShown is set first, so it stays true if a missing view throws and the remaining
        // steps are skipped.
        try {
            this.activity.errorShown = true;
            this.activity.contentView.setVisibility(View.INVISIBLE);
            this.activity.errorView.setVisibility(View.VISIBLE);
        } catch (Exception e) {}
    }
}
