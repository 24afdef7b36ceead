/*
 * Loads the combined PFM status when created and hands the result to a RedirectResultHandler,
 * which opens the matching screen and finishes the host activity. RedirectHandlerFactory builds
 * the handler lazily, with this fragment as owner. redirectFrom lets RedirectTrigger rerun the
 * same request after an error.
 */
package app.core;

import android.os.Bundle;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class RedirectFragment extends DetailBaseFragment {

    private final Lazy handler;

    public RedirectFragment() {
        super();
        Function0 initializer = new RedirectHandlerFactory(this);
        Intrinsics.checkParameterIsNotNull(initializer, "initializer");
        handler = LazyKt.lazy(initializer);
    }

    public static final void redirectFrom(RedirectFragment fragment) {
        fragment.redirect();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        redirect();
    }

    private final void redirect() {
        PfmRepository repository = new PfmRepository();
        HotStreamCache cache = HotStreamCache.INSTANCE;
        EntryObservable source = new EntryObservable(null, repository.getCombinedPfmStatus(), false, 5);
        RedirectResultHandler resultHandler = (RedirectResultHandler) this.handler.getValue();
        // Each call subscribes a new status stream, but the lazy field means a retry reuses the
        // same handler instance.
        HotStreamCache.subscribe(source, (ResultSink) resultHandler, 4);
    }
}
