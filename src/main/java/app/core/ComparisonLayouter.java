/*
 * Walks all items of a SpidView's sections in order and restyles each run of consecutive generic
 * comparison items with top, between or bottom layouts. A parity flag alternates along the run so
 * that neighbouring rows get the odd or plain variant. A small immutable ComparisonState carries
 * from one item to the next whether a run is open and the parity of the last comparison item. A
 * comparison header also opens a run, so the first comparison item after a header is styled as a
 * continuation rather than as a top.
 */
package app.core;

import com.creatis_prod.bad.R;

import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ComparisonLayouter {
    public final void applyComparisonLayouts(SpidView spidView) {
        Intrinsics.checkNotNullParameter(spidView, "spidView");
        ComparisonState state = new ComparisonState(false, false);

        int index = 0;
        for(Iterator iterator = spidView.getAllSectionsItems().iterator(); iterator.hasNext(); ++index) {
            Object item = iterator.next();
            // The index only goes negative if the int counter wraps past its maximum, so an
            // oversized list fails here instead of indexing the wrong item.
            if (index < 0) {
                throw new ArithmeticException("Index overflow has happened.");
            }

            SelectableItem spidItem = (SelectableItem)item;
            if (spidItem.isLayoutEqualsToResource(R.layout.item_generic_comparison)) {
                // When a value1 output exists, both titles move to the positions used when a value
                // is shown; a missing title output is skipped.
                if (spidItem.hasOutput(R.id.value1)) {
                    OutputItem output = spidItem.findOutput(R.id.title1);
                    if (output != null) {
                        output.setAtPosition(R.id.title_if_value1);
                    }

                    output = spidItem.findOutput(R.id.title2);
                    if (output != null) {
                        output.setAtPosition(R.id.title_if_value2);
                    }
                }

                // Looks one item ahead; getOrNull gives null past the end, so the last item never
                // counts as followed by a comparison.
                SelectableItem nextItem = (SelectableItem) CollectionsKt.getOrNull((List) spidView.getAllSectionsItems(), index + 1);
                boolean bottom = nextItem != null && nextItem.isLayoutEqualsToResource(R.layout.item_generic_comparison);

                // Example with three comparison items after a non-header: the first gets top and
                // sets state (true, true); the second gets between_odd and sets (true, false); the
                // third has no follower and gets the plain bottom. A lone comparison item with
                // neither state nor follower keeps its layout.
                if (state.active && bottom) {
                    spidItem.setLayoutFromResource(state.odd ? R.layout.item_generic_comparison_between_odd : R.layout.item_generic_comparison_between);
                } else if (state.active) {
                    spidItem.setLayoutFromResource(state.odd ? R.layout.item_generic_comparison_bottom_odd : R.layout.item_generic_comparison_bottom);
                } else if (bottom) {
                    spidItem.setLayoutFromResource(R.layout.item_generic_comparison_top);
                }

                // Each comparison item flips the parity, so odd and even alternate along a run.
                state = new ComparisonState(true, !state.odd);
            } else {
                // Any other item closes the run and resets parity to even; only a comparison
                // header leaves the next item in an open run.
                state = new ComparisonState(spidItem.isLayoutEqualsToResource(R.layout.item_generic_comparison_header), false);
            }
        }

    }
    /**
     * Replaced with a new instance after every item rather than mutated.
     */
    public final class ComparisonState {
        final boolean active;
        final boolean odd;

        public ComparisonState(final boolean active, final boolean odd) {
            this.active = active;
            this.odd = odd;
        }
    }
}
