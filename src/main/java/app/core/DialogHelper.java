package app.core;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.creatis_prod.bad.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Builds the app's standard dialogs (a message with one button, a confirmation, the exit and
 * disconnect questions) and shows dialogs, tagged by their host.
 */
public final class DialogHelper {
    private DialogHelper() {
    }

    /**
     * One-button message; onDismiss, when given, runs once it is closed. A null button text reads
     * "OK".
     */
    public static MessageDialog createMessageDialog(CharSequence title, CharSequence message, CharSequence positiveText,
            Function0<Unit> onDismiss) {
        MessageDialog dialog = MessageDialog.create(title, message, positiveText != null ? positiveText
                : App.application.getString(R.string.dialog_ok), R.layout.re_dialog_error);
        if (onDismiss != null) {
            dialog.dismissListener = new CallbackDismissListener(onDismiss);
        }
        return dialog;
    }

    /**
     * Validate and cancel buttons; onConfirm gets the dialog when validated. Null button texts read
     * "Valider" and "Annuler".
     */
    public static ButtonDialog createConfirmDialog(CharSequence title, CharSequence message, CharSequence validateText,
            CharSequence cancelText, Function1<? super ButtonDialog, Unit> onConfirm) {
        return ButtonDialog.create(title, message,
                validateText != null ? validateText : App.application.getString(R.string.dialog_validate),
                cancelText != null ? cancelText : App.application.getString(R.string.dialog_cancel),
                R.layout.re_dialog_validate, new ConfirmListener(null, onConfirm));
    }

    /**
     * Validate and cancel buttons, each with its own action (onCancel may be null).
     */
    public static ButtonDialog createConfirmDialog(CharSequence title, CharSequence message, CharSequence validateText,
            CharSequence cancelText, final Function0<Unit> onConfirm, final Function0<Unit> onCancel) {
        return ButtonDialog.create(title, message,
                validateText != null ? validateText : App.application.getString(R.string.dialog_validate),
                cancelText != null ? cancelText : App.application.getString(R.string.dialog_cancel),
                R.layout.re_dialog_validate, new DialogListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        onConfirm.invoke();
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        if (onCancel != null) {
                            onCancel.invoke();
                        }
                    }

                    @Override
                    public void onDismiss(BaseDialog dialog) {
                    }
                });
    }

    /**
     * Asks whether to disconnect; onConfirm runs on yes.
     */
    public static ButtonDialog createDisconnectDialog(Function0<Unit> onConfirm) {
        return ButtonDialog.create(App.application.getString(R.string.dialog_disconnect_title),
                App.application.getString(R.string.dialog_disconnect_message), App.application.getString(R.string.dialog_yes),
                App.application.getString(R.string.dialog_no), R.layout.re_dialog_validate, new ConfirmListener(onConfirm, null));
    }

    /**
     * Asks before leaving a flow, with the flow's texts; exitAction gets the dialog on validation.
     */
    public static ButtonDialog createExitDialog(MessageValidateDialogTexts texts, final Function1<? super ButtonDialog, Unit> exitAction) {
        return ValidateDialog.ValidateDialogFactory.createFromTexts(texts, new DialogListener() {
            @Override
            public void onConfirm(BaseDialog dialog) {
                exitAction.invoke((ButtonDialog) dialog);
            }

            @Override
            public void onCancel(BaseDialog dialog) {
            }

            @Override
            public void onDismiss(BaseDialog dialog) {
            }
        });
    }

    // One dialog per activity: the tag is the activity's hash code.
    public static void show(FragmentActivity activity, DialogFragment dialog) {
        dialog.show(activity.getSupportFragmentManager(), String.valueOf(activity.hashCode()));
    }

    public static void show(Fragment fragment, DialogFragment dialog) {
        dialog.show(fragment.getChildFragmentManager(), String.valueOf(fragment.hashCode()));
    }

    // Runs whichever action it was given when the dialog is validated.
    private static final class ConfirmListener implements DialogListener {
        private final Function0<Unit> onConfirm;
        private final Function1<? super ButtonDialog, Unit> onConfirmDialog;

        ConfirmListener(Function0<Unit> onConfirm, Function1<? super ButtonDialog, Unit> onConfirmDialog) {
            this.onConfirm = onConfirm;
            this.onConfirmDialog = onConfirmDialog;
        }

        @Override
        public void onConfirm(BaseDialog dialog) {
            if (onConfirm != null) {
                onConfirm.invoke();
            }
            if (onConfirmDialog != null) {
                onConfirmDialog.invoke((ButtonDialog) dialog);
            }
        }

        @Override
        public void onCancel(BaseDialog dialog) {
        }

        @Override
        public void onDismiss(BaseDialog dialog) {
        }
    }
}
