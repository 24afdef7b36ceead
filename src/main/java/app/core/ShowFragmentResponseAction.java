package app.core;

import androidx.fragment.app.Fragment;

/**
 * Same launch as ShowResponseAction, but takes the fragment first to match the call in
 * SpidResultHandler.
 */
final class ShowFragmentResponseAction extends LambdaBase implements Function2 {
    public static final ShowFragmentResponseAction INSTANCE = new ShowFragmentResponseAction();

    ShowFragmentResponseAction() {
        super(2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((Fragment) obj, (SpidResponse) obj2);
        return UnitSingleton.INSTANCE;
    }

    public final void invoke(Fragment fragment, SpidResponse spidResponse) {
        Checks.checkParameter(fragment, "f");
        Checks.checkParameter(spidResponse, "response");
        SpidSingleContentActivity.Launcher.launch(spidResponse, fragment, false);
    }
}
