package app.core;

import android.app.Activity;

import app.core.ME;
import app.core.NK;
import app.core.Oo;

/**
 * Error-dialog callback that closes the activity hosting the fragment.
 */
final class FinishAction extends Oo implements NK {
    final StreamFactory factory;

    @Override
    public final Object invoke(Object obj) {
        invoke((ReactiveStreamError) obj);
        return ME.aux;
    }

    public final void invoke(ReactiveStreamError reactiveStreamError) {
        // getActivity is null once the fragment is detached, and then there is nothing to finish.
        Activity activity = this.factory.fragment.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    FinishAction(StreamFactory streamFactory) {
        super(1);
        this.factory = streamFactory;
    }
}
