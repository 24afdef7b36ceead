/*
 * Base factory for loading and result delegates tied to a fragment; every method here returns
 * null, so callers such as SpidNavigator must accept null unless a subclass overrides them.
 */
package app.core;

import androidx.fragment.app.Fragment;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public abstract class SpidFragmentDelegateFactory {

    public LoadingHandler getDelegate(Fragment fragment) {
        return null;
    }

    public LoadingHandler getFallbackDelegate(Fragment fragment) {
        return null;
    }

    public ResultHandler getRetryableFallbackDelegate(Fragment fragment, Function0<Unit> retry) {
        // The retry callback is still checked even though the base method ignores it, so passing
        // null throws.
        Intrinsics.checkNotNullParameter(retry, "retry");
        return null;
    }

    public ResultHandler getRetryableDelegate(Fragment fragment, Function0<Unit> retry) {
        Intrinsics.checkNotNullParameter(retry, "retry");
        return null;
    }

    public ResultHandler getRetryableFallback(Fragment fragment, Function0<Unit> retry) {
        Intrinsics.checkNotNullParameter(retry, "retry");
        return null;
    }
}
