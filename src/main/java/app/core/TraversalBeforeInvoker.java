package app.core;

import android.view.View;

import app.core.ME;
import app.core.NW;
import app.core.Oo;

/**
 * Queued on a target cell's listeners. When the target is inflated, the stored view is set to be
 * read before it.
 */
final class TraversalBeforeInvoker extends Oo implements NW {

    @Override
    public final Object invoke(Object element, Object targetView) {
        invoke((Cell) element, (View) targetView);
        return ME.aux;
    }

    /**
     * Uses the id of the target view as inflated, at that moment.
     */
    public final void invoke(Cell element, View targetView) {
        this.view.setAccessibilityTraversalBefore(targetView.getId());
    }

    final View view;

    TraversalBeforeInvoker(View view) {
        super(2);
        this.view = view;
    }

}
