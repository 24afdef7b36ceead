/*
 * Does the same launch as ShowFragmentResponseAction but takes the response first and the fragment
 * second, matching how SpidNavigator.navigate passes an item's next content.
 */
package app.core;

import androidx.fragment.app.Fragment;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

final class ShowResponseAction extends Lambda implements Function2 {
    public static final ShowResponseAction INSTANCE = new ShowResponseAction();

    ShowResponseAction() {
        super(2);
    }

    /**
     * The argument order here is response then fragment; swapping them at a call site fails the
     * casts.
     */
    @Override
    public final Object invoke(Object response, Object fragment) {
        invoke((SpidResponse) response, (Fragment) fragment);
        return Unit.INSTANCE;
    }

    public final void invoke(SpidResponse spidResponse, Fragment fragment) {
        Intrinsics.checkNotNullParameter(spidResponse, "response");
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        SpidSingleContentActivity.Launcher.launch(spidResponse, fragment, false);
    }
}
