/*
 * Builds a transition set that animates view bounds and transforms together, reached through the
 * static FACTORY companion.
 */
package app.core;

import androidx.transition.ChangeBounds;
import androidx.transition.ChangeTransform;
import androidx.transition.TransitionSet;

public final class TransitionFactory {

    public static final Companion FACTORY = new Companion((byte) 0);

    public static final class Companion {

        private Companion() {
        }

        /**
         * The byte argument is ignored and only delegates to the private constructor.
         */
        public Companion(byte b) {
            this();
        }

        public static TransitionSet createTransitionSet() {
            TransitionSet transitionSet = new TransitionSet();
            // Ordering 0 is TransitionSet.ORDERING_TOGETHER, so both transitions play at the same
            // time.
            transitionSet.setOrdering(0);
            transitionSet.addTransition(new ChangeBounds());
            transitionSet.addTransition(new ChangeTransform());
            return transitionSet;
        }
    }
}
