/*
 * Fills the value and rating widgets of a comparison group inside an item view from an OutputItem,
 * for the layouts listed by LayoutGroups. bindItem finds the group by its view id, then checks the
 * output's position against four slot ids in turn and hands the output to the widget of the first
 * match. It returns false only when no slot id matches.
 */
package app.core;

import android.view.View;

import com.creatis_prod.bad.R;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

/**
 * Binds output values into the comparison view group.
 */
final class ComparisonItemBinder extends LayoutFilteredItem {
    public ComparisonItemBinder() {
        super(comparisonLayouts());
    }

    /**
     * Hands the layout ids over as a copy of the shared array.
     */
    private static int[] comparisonLayouts() {
        // The base class receives its own copy of the ids, so a change made to either array does
        // not reach the other.
        int[] layouts = LayoutGroups.getComparisonLayouts();
        return Arrays.copyOf(layouts, layouts.length);
    }

    @Override
    protected final boolean bindItem(View itemView, OutputItem output, SelectableItem parent) {
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        Intrinsics.checkNotNullParameter(output, "output");

        // The item view must contain comparison_VG when a slot matches; otherwise group is null
        // and the slot access throws NullPointerException.
        RatingSummaryLayout group = (RatingSummaryLayout) itemView.findViewById(R.id.comparison_VG);

        boolean weBoundIt = true;
        // Positions are checked in a fixed order and only the first match is bound, so one output
        // fills at most one slot.
        if (output.isAtPosition(R.id.value1)) {
            RingProgressView view = (RingProgressView) group.value1.getValue();
            // A slot's widget may be null; the output is then skipped but still reported as bound.
            if (view != null) {
                view.setValue(output);
            }
        } else if (output.isAtPosition(R.id.value2)) {
            RingProgressView view = (RingProgressView) group.value2.getValue();
            if (view != null) {
                view.setValue(output);
            }
        } else if (output.isAtPosition(R.id.rating1)) {
            StarRatingView view = (StarRatingView) group.rating1.getValue();
            if (view != null) {
                view.setValue(output);
            }
        } else if (output.isAtPosition(R.id.rating2)) {
            StarRatingView view = (StarRatingView) group.rating2.getValue();
            if (view != null) {
                view.setValue(output);
            }
        } else {
            weBoundIt = false;
        }
        return weBoundIt;
    }
}
