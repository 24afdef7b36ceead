/*
 * Supplies the loading and result handlers for a fragment: dialog-based loading, a plain loading
 * presenter as fallback, a snackbar with retry, and error dialogs. Several of these methods return
 * null when the fragment is null, so callers must cope with a missing handler.
 */
package app.core;

import androidx.fragment.app.Fragment;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class FragmentViewFactory extends SpidFragmentDelegateFactory {
    @Override
    public final LoadingHandler getDelegate(Fragment fragment) {
        LoadingHandler handler;
        // A null fragment yields no handler instead of a dialog presenter.
        if (fragment != null) {
            DialogLoadingPresenter presenter = new DialogLoadingPresenter(fragment);
            handler = (LoadingHandler)presenter;
        } else {
            handler = null;
        }

        return handler;
    }

    @Override
    public final LoadingHandler getFallbackDelegate(Fragment fragment) {
        return (LoadingHandler)(new LoadingPresenter(fragment));
    }

    @Override
    public final ResultHandler getRetryableDelegate(Fragment fragment, Function0<Unit> retry) {
        Intrinsics.checkParameterIsNotNull(retry, "retry");
        // The snackbar receives a view supplier rather than a view. The fragment's view is
        // therefore looked up each time it is needed, and it may be null at that moment.
        return (ResultHandler)(new SnackbarHandle((Function0)(new FragmentViewProvider(fragment)), retry));
    }

    @Override
    public final ResultHandler getRetryableFallbackDelegate(Fragment fragment, Function0<Unit> retry) {
        // retry must be non-null even though this handler never uses it.
        Intrinsics.checkParameterIsNotNull(retry, "retry");
        ResultHandler handler;
        // The same null rule as getDelegate applies: without a fragment there is no dialog
        // presenter.
        if (fragment != null) {
            ErrorDialogPresenter presenter = new ErrorDialogPresenter(fragment);
            handler = (ResultHandler)presenter;
        } else {
            handler = null;
        }

        return handler;
    }

    @Override
    public final ResultHandler getRetryableFallback(Fragment fragment, Function0<Unit> retry) {
        Intrinsics.checkParameterIsNotNull(retry, "retry");
        // RetryCallback adapts the no-argument retry to the one-argument callback the dialog
        // controller expects, and the error argument is discarded.
        return (ResultHandler)(new ErrorDialogController(fragment, (Function1)(new RetryCallback(retry))));
    }
}
