/*
 * A deferred accessibility link used by Cell, registered as an inflation listener on a cell that
 * is not inflated yet. When that cell inflates, the stored view is marked to be traversed after
 * the new view's id. The Object overload casts its arguments and forwards them to the typed one.
 */
package app.core;

import android.view.View;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

final class TraversalAfterInvoker extends Lambda implements Function2 {


    @Override
    public final Object invoke(Object element, Object targetView) {
        invoke((Cell) element, (View) targetView);
        return Unit.INSTANCE;
    }

    public final void invoke(Cell element, View targetView) {
        this.view.setAccessibilityTraversalAfter(targetView.getId());
    }

    final View view;

    TraversalAfterInvoker(View view) {
        super(2);
        this.view = view;
    }



}
