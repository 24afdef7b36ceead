/*
 * Function object with no state, shared through INSTANCE, that sets one TransitionSet as both the
 * shared-element enter and return transition of a fragment. The generic invoke casts its
 * arguments, delegates to the typed one and returns Unit, and both arguments must be non-null.
 */
package app.core;

import androidx.fragment.app.Fragment;
import androidx.transition.TransitionSet;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

final class TransitionSetter extends Lambda implements Function2 {
    public static final TransitionSetter INSTANCE;

    public final void invoke(TransitionSet transition, Fragment frag) {
        Intrinsics.checkNotNullParameter(transition, "transition");
        Intrinsics.checkNotNullParameter(frag, "frag");
        frag.setSharedElementEnterTransition(transition);
        frag.setSharedElementReturnTransition(transition);
    }

    TransitionSetter() {
        super(2);
    }

    @Override
    public final Object invoke(Object transition, Object frag) {
        invoke((TransitionSet) transition, (Fragment) frag);
        return Unit.INSTANCE;
    }

    static {

        INSTANCE = new TransitionSetter();
    }
}
