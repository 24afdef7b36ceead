package app.core;

import com.creatis_prod.bad.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Builds two-button dialogs whose buttons each run their own action with the dialog.
 */
public final class ButtonDialogFactory {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        /**
         * layout is the dialog's layout; bit 64 of defaults gives the standard validate dialog
         * layout instead. A null action leaves its button without effect.
         */
        public static ButtonDialog create(CharSequence title, CharSequence message, CharSequence validateText,
                CharSequence cancelText, final Function1<? super ButtonDialog, Unit> onValidate,
                final Function1<? super ButtonDialog, Unit> onCancel, int layout, int defaults) {
            return ButtonDialog.create(title, message, validateText, cancelText,
                    (defaults & 64) != 0 ? R.layout.re_dialog_validate : layout, new DialogListener() {
                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            if (onValidate != null) {
                                onValidate.invoke((ButtonDialog) dialog);
                            }
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {
                            if (onCancel != null) {
                                onCancel.invoke((ButtonDialog) dialog);
                            }
                        }

                        @Override
                        public void onDismiss(BaseDialog dialog) {
                        }
                    });
        }
    }
}
