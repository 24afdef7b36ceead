/*
 * A static factory wraps the Kotlin callback in a DialogListener and passes it to
 * DatePickerDialog.create, together with the starting date and two localised button labels. It can
 * be reached through INSTANCE or through the nested class directly.
 */
package app.core;

import com.creatis_prod.bad.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Builds the date picker dialog of a date field: the date picked on validate goes to the callback,
 * cancelling leaves it uncalled.
 */
public final class DatePickerDialogHelper {
    /**
     * newInstance is static and DialogHelper has no fields, so this instance carries no state; it
     * only gives the factory an INSTANCE access point.
     */
    public static final DialogHelper INSTANCE = new DialogHelper();

    public static final class DialogHelper {
        private DialogHelper() {
        }

        public static DatePickerDialog newInstance(final Function1<? super DateValue, Unit> callback, DateValue date) {
            DialogListener listener = new DialogListener() {
                @Override
                public void onConfirm(BaseDialog dialog) {
                    // The dialog's Date is wrapped in a new DateValue, and the Unit the callback
                    // returns is ignored.
                    callback.invoke(new DateValue(dialog.getDate()));
                }

                @Override
                public void onCancel(BaseDialog dialog) {
                }

                @Override
                public void onDismiss(BaseDialog dialog) {
                }
            };
            // App.instance must already be set when this runs, because both button labels are read
            // from it.
            return DatePickerDialog.create(date, App.instance.getString(R.string.validate), App.instance.getString(R.string.common_action_cancel),
                    listener, DatePickerDialog.DateFormatStyle.DAY_MONTH_YEAR);
        }
    }
}
