/*
 * Shows a modal loading dialog while a stream is in flight and removes it when a result arrives.
 * onLoading builds the dialog only when none is held, so repeated loading events reuse one dialog.
 * onResult disposes the inherited subscription, dismisses the dialog and clears the field, so the
 * next onLoading builds a fresh one. The fragment manager comes from a supplier, taken from a
 * fragment's child manager or an activity's support manager, so it is read at show time rather
 * than at construction.
 */
package app.core;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import io.reactivex.disposables.Disposable;

public final class DialogLoadingPresenter extends LoadingHandler {
    /**
     * Non-null only between onLoading and onResult; it doubles as the flag that a dialog is on
     * screen.
     */
    private BaseDialog dialog;
    private final Function0<FragmentManager> managerProvider;
    private final boolean cancelable;

    @Override
    public final void onLoading(final LoadingResult loading) {
        Intrinsics.checkNotNullParameter(loading, "loading");
        if(this.dialog == null) {
            BaseDialog created = LoadingDialog.create("Veuillez patienter\u2026", com.creatis_prod.bad.R.layout.re_dialog_loading);
            this.dialog = created;
            // The cancel setting is applied both to the outer dialog and, when present, to its
            // inner dismiss guard.
            boolean isCancelable = this.cancelable;
            DismissGuardDialog guardDialog = created.dialog;
            if(guardDialog != null) {
                guardDialog.dismissable = isCancelable;
            }

            created.cancelable = isCancelable;

            BaseDialog current = this.dialog;
            if(current != null) {
                current.dismissListener = new DismissListener() {
                    @Override
                    public void onDismiss(BaseDialog dismissed) {
                        // Dismissing the dialog by hand ends loading the same way a result would,
                        // disposing the subscription. The identity check keeps a listener from a
                        // dialog that is no longer current from running onResult.
                        if(DialogLoadingPresenter.this.dialog == current) {
                            onResult((BaseResult)loading);
                        }
                    }
                };
            }

            FragmentManager manager = this.managerProvider.invoke();
            DialogFragment shown = (DialogFragment)this.dialog;
            if(shown != null) {
                // The tag is derived from the manager's hash, so one manager uses the same tag for
                // every loading dialog.
                String tag = String.valueOf(manager.hashCode());
                shown.show(manager, tag);
            }
        }

    }

    @Override
    public final void onResult(BaseResult result) {
        Intrinsics.checkNotNullParameter(result, "result");
        // Disposing first stops further emissions before the dialog goes away.
        Disposable current = this.disposable;
        if(current != null) {
            current.dispose();
        }

        DialogFragment shown = (DialogFragment)this.dialog;
        if(shown != null) {
            shown.dismiss();
        }

        this.dialog = (BaseDialog)null;
    }

    private DialogLoadingPresenter(Function0<? extends FragmentManager> managerProvider, boolean cancelable) {
        this.managerProvider = (Function0<FragmentManager>)managerProvider;
        this.cancelable = cancelable;
    }

    public DialogLoadingPresenter(Fragment fragment) {
        this(fragment, true);
    }

    private DialogLoadingPresenter(final Fragment fragment, boolean cancelable) {
        this((Function0)(new Function0() {
            public final FragmentManager invoke() {
                FragmentManager manager = fragment.getChildFragmentManager();
                Intrinsics.checkNotNullExpressionValue(manager, "fragment.childFragmentManager");
                return manager;
            }
        }), true);
        Intrinsics.checkNotNullParameter(fragment, "fragment");
    }

    public DialogLoadingPresenter(FragmentActivity activity) {
        this(activity, true);
    }

    private DialogLoadingPresenter(final FragmentActivity activity, boolean cancelable) {
        this((Function0)(new Function0() {
            public final FragmentManager invoke() {
                FragmentManager manager = activity.getSupportFragmentManager();
                Intrinsics.checkNotNullExpressionValue(manager, "activity.supportFragmentManager");
                return manager;
            }
        }), true);
        Intrinsics.checkNotNullParameter(activity, "activity");
    }
}
