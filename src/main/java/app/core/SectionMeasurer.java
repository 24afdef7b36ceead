/*
 * Builds a view for the first section header in the adapter's items and stores it as the adapter's
 * expandedView, hidden with INVISIBLE so it keeps its layout size. It stops at the first header
 * found and does nothing when there is none.
 */
package app.core;

import android.view.View;

public final class SectionMeasurer implements Runnable {
    private SectionListAdapter adapter;

    public SectionMeasurer(SectionListAdapter sectionListAdapter) {
        this.adapter = sectionListAdapter;
    }

    public final void run() {
        int i = 0;
        for (AnimationState animationState : this.adapter.getItems()) {
            if (animationState.viewType.equals(ViewType.VIEW_TYPE_SECTION)) {
                View view = this.adapter.getView(i, null, null);
                this.adapter.expandedView = (SectionView) view;
                if (this.adapter.sectionItem != null) {
                    Object obj = this.adapter.sectionItem.payload;
                }
                view.setVisibility(View.INVISIBLE);
                return;
            }
            i++;
        }
    }
}
