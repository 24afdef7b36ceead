package app.core;

import androidx.fragment.app.Fragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Non-visual fragment that runs a callback once, when it is detached.
 */
public final class DetachCallbackFragment extends Fragment {
    public Function0<Unit> onDetachCallback;

    @Override
    public final void onDetach() {
        super.onDetach();
        Function0<Unit> callback = this.onDetachCallback;
        if (callback != null) {
            callback.invoke();
        }
        // The callback is cleared after it runs, so it runs at most once and is not kept.
        this.onDetachCallback = null;
    }
}
