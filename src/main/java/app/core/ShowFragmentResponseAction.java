/*
 * Shared two-argument callback that opens a SpidResponse in SpidSingleContentActivity for a
 * fragment, taking the fragment first; SpidResultHandler uses it for results that are not links.
 */
package app.core;

import androidx.fragment.app.Fragment;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

final class ShowFragmentResponseAction extends Lambda implements Function2 {
    public static final ShowFragmentResponseAction INSTANCE = new ShowFragmentResponseAction();

    ShowFragmentResponseAction() {
        super(2);
    }

    /**
     * The generic invoke casts both arguments, so a wrong type throws ClassCastException before
     * the null checks run.
     */
    @Override
    public final Object invoke(Object fragment, Object response) {
        invoke((Fragment) fragment, (SpidResponse) response);
        return Unit.INSTANCE;
    }

    public final void invoke(Fragment fragment, SpidResponse spidResponse) {
        Intrinsics.checkNotNullParameter(fragment, "f");
        Intrinsics.checkNotNullParameter(spidResponse, "response");
        SpidSingleContentActivity.Launcher.launch(spidResponse, fragment, false);
    }
}
