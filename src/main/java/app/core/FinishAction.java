/*
 * Two small callbacks that close a screen. FinishAction handles a PIN update stream error by
 * finishing the activity that holds the StreamFactory's fragment; it ignores the error itself and
 * does nothing when the fragment has no activity. StreamFactory passes it to ErrorDialogPresenter.
 * The nested CloseHost finishes the LoginRedirectActivity it was given.
 */
package app.core;

import android.app.Activity;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

final class FinishAction extends Lambda implements Function1 {
    final StreamFactory factory;

    @Override
    public final Object invoke(Object error) {
        invoke((ReactiveStreamError) error);
        return Unit.INSTANCE;
    }

    public final void invoke(ReactiveStreamError reactiveStreamError) {
        Activity activity = this.factory.fragment.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    FinishAction(StreamFactory streamFactory) {
        super(1);
        this.factory = streamFactory;
    }

public static final class CloseHost extends Lambda implements Function0 {
    final LoginRedirectActivity host;

    CloseHost(final LoginRedirectActivity host) {
        super(0);
        this.host = host;
    }

    @Override
    public final Object invoke() {
        this.invokeVoid();
        return Unit.INSTANCE;
    }

    public final void invokeVoid() {
        this.host.finish();
    }
}
}
