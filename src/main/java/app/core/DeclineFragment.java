/*
 * Provides a screen whose validate callback first finishes this fragment and then finishes its
 * host activity, if there is one. The callback is built once in the constructor, held in
 * onDeclineAction, and handed out by getValidateCallback.
 */
package app.core;

import android.app.Activity;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

public final class DeclineFragment extends ScreenFragment {
    private Function0<Unit> onDeclineAction;

    public DeclineFragment() {
        final class DeclineAction extends Lambda implements Function0 {
            @Override
            public final Object invoke() {
                invokeAction();
                return Unit.INSTANCE;
            }

            DeclineAction() {
                super(0);
            }

            public final void invokeAction() {
                ResourceUtils.finishFragment(DeclineFragment.this, false);
                // getActivity returns null once the fragment is detached, and in that case only
                // the fragment finish takes place.
                Activity activity = DeclineFragment.this.getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        }
        DeclineAction declineAction = new DeclineAction();
        this.onDeclineAction = declineAction;
    }

    @Override
    public final Function0<Unit> getValidateCallback() {
        return this.onDeclineAction;
    }
}
