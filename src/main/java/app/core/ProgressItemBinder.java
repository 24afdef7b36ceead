/*
 * Binds an OutputItem into one of the two percent progress views of the generic progress overview
 * and detail layouts, chosen by the output's position, and returns whether either view took it.
 */
package app.core;

import android.view.View;

import com.creatis_prod.bad.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * Binds output values into the generic progress layouts.
 */
final class ProgressItemBinder extends LayoutFilteredItem {
    public ProgressItemBinder() {
        super(R.layout.item_generic_progress_overview, R.layout.item_generic_progress_detail);
    }

    @Override
    protected final boolean bindItem(View itemView, OutputItem output, SelectableItem parent) {
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        Intrinsics.checkNotNullParameter(output, "output");
        boolean weBoundIt = true;
        if (output.isAtPosition(R.id.value)) {
            // There is no null check here: a layout lacking this id makes setValue throw
            // NullPointerException.
            PercentProgressView view = itemView.findViewById(R.id.value);
            view.setValue(output);
        } else if (output.isAtPosition(R.id.secondaryValue)) {
            PercentProgressView view = itemView.findViewById(R.id.secondaryValue);
            view.setValue(output);
        } else {
            // Any other position is left for another binder to handle.
            weBoundIt = false;
        }
        return weBoundIt;
    }
}
