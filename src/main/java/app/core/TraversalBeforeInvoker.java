/*
 * A deferred accessibility link used by Cell, registered as an inflation listener on a target cell
 * that is not inflated yet. When that cell inflates, the stored view is marked to be traversed
 * before the target's new view id. The Object overload casts its arguments and forwards them to
 * the typed one.
 */
package app.core;

import android.view.View;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

final class TraversalBeforeInvoker extends Lambda implements Function2 {

    @Override
    public final Object invoke(Object element, Object targetView) {
        invoke((Cell) element, (View) targetView);
        return Unit.INSTANCE;
    }

    public final void invoke(Cell element, View targetView) {
        this.view.setAccessibilityTraversalBefore(targetView.getId());
    }

    final View view;

    TraversalBeforeInvoker(View view) {
        super(2);
        this.view = view;
    }

}
