/*
 * Lazy initializer for PinCodeUpdateFragment's result sink. It builds a ConfirmationStream wired
 * to an ErrorDialogPresenter, which closes the activity through FinishAction, and to a
 * LoadingPresenter for the same fragment.
 */
package app.core;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

final class StreamFactory extends Lambda<ConfirmationStream> implements Function0<ConfirmationStream> {
    final PinCodeUpdateFragment fragment;

    @Override
    public final ConfirmationStream invoke() {
        return new ConfirmationStream(this, new ErrorDialogPresenter(this.fragment, new FinishAction(this)), new LoadingPresenter(this.fragment));
    }

    StreamFactory(PinCodeUpdateFragment fragment) {
        super(0);
        this.fragment = fragment;
    }
}
