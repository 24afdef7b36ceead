/*
 * Lazy initializer that builds the RedirectResultHandler for one RedirectFragment. It wires in an
 * ErrorDialogController whose callback is a RedirectTrigger, and a LoadingPresenter, both tied to
 * that fragment.
 */
package app.core;

import androidx.fragment.app.Fragment;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

final class RedirectHandlerFactory extends Lambda<RedirectResultHandler> implements Function0<RedirectResultHandler> {

    /**
     * Read back by the handler and the trigger to reach the fragment.
     */
    final RedirectFragment fragment;

    @Override
    public final RedirectResultHandler invoke() {
        return new RedirectResultHandler(this, new ErrorDialogController((Fragment) this.fragment, (Function1) new RedirectTrigger(this)), new LoadingPresenter((Fragment) this.fragment));
    }

    RedirectHandlerFactory(RedirectFragment value) {
        super(0);
        this.fragment = value;
    }
}
