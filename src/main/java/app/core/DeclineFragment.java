package app.core;

import android.app.Activity;

import app.core.ME;
import app.core.NI;
import app.core.Oo;

/**
 * Declining leaves the flow entirely: the screen is dismissed and its host activity finished.
 */
public final class DeclineFragment extends ScreenFragment {
    private NI<ME> onDeclineAction;

    public DeclineFragment() {
        final class DeclineAction extends Oo implements NI {
            @Override
            public final Object invoke() {
                invokeAction();
                return ME.aux;
            }

            DeclineAction() {
                super(0);
            }

            public final void invokeAction() {
                FragmentNavigator.dismiss(DeclineFragment.this);
                // getActivity is null once detached; then only the dismiss takes effect.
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
    public final NI<ME> getValidateCallback() {
        return this.onDeclineAction;
    }
}
