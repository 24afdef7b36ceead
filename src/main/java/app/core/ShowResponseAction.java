package app.core;

import androidx.fragment.app.Fragment;

/**
 * Shared instance with no state. Launches the single-content screen for the response from the
 * fragment; both must be non-null.
 */
final class ShowResponseAction extends LambdaBase implements Function2 {
    public static final ShowResponseAction INSTANCE = new ShowResponseAction();

    ShowResponseAction() {
        super(2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((SpidResponse) obj, (Fragment) obj2);
        return UnitSingleton.INSTANCE;
    }

    public final void invoke(SpidResponse spidResponse, Fragment fragment) {
        Checks.checkParameter(spidResponse, "response");
        Checks.checkParameter(fragment, "fragment");
        SpidSingleContentActivity.Launcher.launch(spidResponse, fragment, false);
    }
}
