/*
 * Creates a message dialog with a title, a message and a validate-button label, using the
 * important-message layout, and can also show an extra important label. The factory fills the
 * dialog through the static setters, wraps the caller's optional onDismiss callback in a
 * DismissListener, and records the isImportant choice in the arguments. onCreateView reads that
 * flag after the parent view is built.
 */
package app.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class MessageValidateDialog extends MessageDialog {

    public static final MessageValidateDialogFactory factory = new MessageValidateDialogFactory((byte) 0);

    public static final class MessageValidateDialogFactory {

        private MessageValidateDialogFactory() {
        }

        public MessageValidateDialogFactory(byte marker) {
            this();
        }

        public static MessageDialog newInstance(String title, String message, String valText, boolean isImportant, final Function0<Unit> onDismiss) {
            MessageValidateDialog messageValidateDialog = new MessageValidateDialog();
            MessageValidateDialog.setTitle(messageValidateDialog, (CharSequence) title);
            MessageValidateDialog.setMessage(messageValidateDialog, (CharSequence) message);
            MessageValidateDialog.setValidateText(messageValidateDialog, (CharSequence) valText);
            // The important-message layout is chosen for every instance; isImportant only decides
            // whether label_important is made visible.
            MessageValidateDialog.showImportantLayout(messageValidateDialog);
            MessageValidateDialog.setCallback(messageValidateDialog, (DismissListener) new DismissListener() {
                @Override
                public final void onDismiss(BaseDialog dialog) {
                    // A null onDismiss is allowed; the dialog then dismisses with no callback.
                    Function0<Unit> function0 = onDismiss;
                    if (function0 != null) {
                        function0.invoke();
                    }
                }
            });
            // A new bundle replaces any earlier arguments, so EXTRA_IS_IMPORTANT is its only
            // entry.
            messageValidateDialog.setArguments(new Bundle());
            Bundle arguments = messageValidateDialog.getArguments();
            if (arguments != null) {
                arguments.putBoolean("EXTRA_IS_IMPORTANT", isImportant);
            }
            return (MessageDialog) messageValidateDialog;
        }
    }

    public static final void setCallback(MessageValidateDialog dialog, DismissListener listener) {
        dialog.dismissListener = listener;
    }

    public static final void setMessage(MessageValidateDialog dialog, CharSequence message) {
        dialog.message = message;
    }

    public static final void setTitle(MessageValidateDialog dialog, CharSequence title) {
        dialog.title = title;
    }

    public static final void showImportantLayout(MessageValidateDialog dialog) {
        dialog.setLayoutId(com.creatis_prod.bad.R.layout.re_dialog_important_message);
    }

    public static final void setValidateText(MessageValidateDialog dialog, CharSequence validateText) {
        // Delegates to the inherited instance setter rather than assigning a field directly.
        dialog.setValidateText(validateText);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View onCreateView = super.onCreateView(inflater, container, savedInstanceState);
        Bundle arguments = getArguments();
        // getBoolean gives false when the key is absent, so dialogs built without the factory keep
        // the label hidden. The label is looked up only when the parent returned a view.
        if (arguments != null && arguments.getBoolean("EXTRA_IS_IMPORTANT") && onCreateView != null) {
            TextView textView = (TextView) onCreateView.findViewById(com.creatis_prod.bad.R.id.label_important);
            if (textView != null) {
                textView.setVisibility(View.VISIBLE);
            }
        }
        return onCreateView;
    }
}
