/*
 * Turns a stream failure into a message dialog, hosted by either a fragment's parent manager or an
 * activity's support manager. onFailure derives the dialog tag from this presenter's hash. It
 * returns early when a MessageDialog with that tag is already visible, so repeated failures from
 * one presenter stack at most one dialog. The message text comes from FragmentErrorHelper, and the
 * optional callback receives the original error once the dialog is dismissed.
 */
package app.core;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class ErrorDialogPresenter extends ResultHandler {
    /**
     * The public constructors set exactly one of fragment and activity; onFailure checks the
     * fragment first.
     */
    private final Fragment fragment;
    private final FragmentActivity activity;
    final Function1<ReactiveStreamError, Unit> callback;

    @Override
    public final void onFailure(final ReactiveStreamError error) {
        Intrinsics.checkNotNullParameter(error, "error");
        int hash = this.hashCode();
        // Example: a presenter whose hashCode is 42 tags its dialog "42", and a second failure
        // while that dialog is visible returns early.
        final String tag = String.valueOf(hash);
        MessageDialog dialog;
        if(this.fragment != null) {
            // A fragment that is not added shows no dialog, and the callback is not run for that
            // failure.
            if(this.fragment.isAdded()) {
                FragmentErrorHelper.Companion helper = FragmentErrorHelper.Companion;
                if(helper.isFragmentOfTypeVisible(this.fragment.getParentFragmentManager(), MessageDialog.class, tag)) {
                    return;
                }
                String message = helper.getErrorMessage(error);
                dialog = DialogHelper.createMessageDialog(null, message, null, null);
                // The callback is read when the dialog closes, not when it opens; with no
                // callback, dismissing does nothing more.
                dialog.dismissListener = new DismissListener() {
                    @Override
                    public void onDismiss(BaseDialog dismissed) {
                        Function1 listener = callback;
                        if(listener != null) {
                            listener.invoke(error);
                        }

                    }
                };
                // The same parent manager is used for the visibility check and for showing, so the
                // duplicate check sees the earlier dialog.
                dialog.show(this.fragment.getParentFragmentManager(), tag);
            }
        } else if(this.activity != null) {
            FragmentErrorHelper.Companion helper = FragmentErrorHelper.Companion;
            FragmentManager manager = this.activity.getSupportFragmentManager();
            Intrinsics.checkNotNullExpressionValue(manager, "activity.supportFragmentManager");
            if(helper.isFragmentOfTypeVisible(manager, MessageDialog.class, tag)) {
                return;
            }
            String message = helper.getErrorMessage(error);
            dialog = DialogHelper.createMessageDialog(null, message, null, null);
            dialog.dismissListener = new DismissListener() {
                @Override
                public void onDismiss(BaseDialog dismissed) {
                    Function1 listener = callback;
                    if(listener != null) {
                        listener.invoke(error);
                    }

                }
            };
            dialog.show(this.activity.getSupportFragmentManager(), tag);
        }

    }

    private ErrorDialogPresenter(Fragment fragment, FragmentActivity activity, Function1<? super ReactiveStreamError, Unit> callback) {
        this.fragment = fragment;
        this.activity = activity;
        this.callback = (Function1<ReactiveStreamError, Unit>)callback;
    }

    public ErrorDialogPresenter(Fragment fragment, Function1<? super ReactiveStreamError, Unit> callback) {
        this(fragment, (FragmentActivity)null, callback);
        Intrinsics.checkNotNullParameter(fragment, "fragment");
    }

    public ErrorDialogPresenter(Fragment fragment) {
        this(fragment, (Function1)null);
    }

    private ErrorDialogPresenter(FragmentActivity activity, Function1<? super ReactiveStreamError, Unit> callback) {
        this((Fragment)null, activity, (Function1)null);
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    public ErrorDialogPresenter(FragmentActivity activity) {
        this(activity, (Function1)null);
    }
}
