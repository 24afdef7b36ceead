/*
 * Lets the user pick a date with a DatePicker and returns it in the shared date field. create
 * seeds a Calendar from the given DateValue or from now; onCreateView takes that same Calendar as
 * its working calendar, shows it as the title and initialises the picker with it. onDateChanged
 * writes each change into the calendar and refreshes the title, and a click on validate settles
 * the calendar, stores it in date and calls the DialogListener's onConfirm before dismissing.
 */
package app.core;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DatePickerDialog extends BaseDialog implements View.OnClickListener, DatePicker.OnDateChangedListener {
    private Button validateButton = null;
    private Button cancelButton = null;
    private Calendar calendar = null;
    private DatePicker datePicker = null;
    private TextView titleView;
    private boolean dateSelected;
    private String pattern = null;
    private DatePickerDialog.DateFormatStyle style = DatePickerDialog.DateFormatStyle.DAY_MONTH_YEAR;
    private SimpleDateFormat dateFormat = null;


    public static DatePickerDialog create(DateValue date, CharSequence validateText, CharSequence cancelText, DialogListener listener,
                 DatePickerDialog.DateFormatStyle style)  {
        DatePickerDialog dialog = new DatePickerDialog();
        Calendar calendar = Calendar.getInstance();
        // A null date leaves the calendar at the current time.
        if (date != null) {
            calendar.setTime(date.getDate());
        }

        dialog.setDate(calendar);
        dialog.setLayoutId(R.layout.re_dialog_datepicker);
        dialog.setValidateText(validateText);
        dialog.setCancelText(cancelText);
        // Assigned without a cast because DialogListener is a DismissListener.
        dialog.dismissListener = listener;
        dialog.pattern = null;
        dialog.style = style;
        return dialog;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        if (state != null) {
            this.restoreState(state);
        }

        ViewGroup root = (ViewGroup)inflater.inflate(this.layoutId, container);
        this.datePicker = (DatePicker)root.findViewById(R.id.datepicker);
        // With a non-null date, calendar and date become one object, so picker changes reach date
        // directly; otherwise the current time is used.
        Calendar current = this.date;
        if (current == null) {
            current = Calendar.getInstance();
        }

        this.calendar = current;
        // The title is rebuilt from the calendar on each view creation, replacing any restored
        // title.
        this.title = (new DateValue(this.calendar)).getFullDate();
        this.titleView = (TextView)root.findViewById(androidx.media.R.id.title);
        TextView messageView = (TextView)root.findViewById(R.id.message);
        if (this.titleView != null && this.title != null) {
            this.titleView.setText(this.title);
        }

        if (messageView != null) {
            if (this.message != null) {
                messageView.setText(this.message);
            } else {
                messageView.setVisibility(View.GONE);
            }
        }

        DatePicker picker = this.datePicker;
        if (picker != null) {
            // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH; MONTH is zero-based, so
            // March is 2.
            picker.init(this.calendar.get(1), this.calendar.get(2), this.calendar.get(5), (DatePicker.OnDateChangedListener)this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // Hides the picker's calendar view; the method exists from Honeycomb on.
                this.datePicker.setCalendarViewShown(false);
            }
        }

        // Both validate and cancel must exist in the layout; their texts may be null.
        this.validateButton = (Button)root.findViewById(R.id.validate);
        this.validateButton.setText(this.validateText);
        this.validateButton.setOnClickListener(this);
        this.cancelButton = (Button)root.findViewById(R.id.cancel);
        this.cancelButton.setText(this.cancelText);
        this.cancelButton.setOnClickListener(this);
        ViewGroup dialogRoot = (ViewGroup)root.findViewById(R.id.dialog_root);
        View notificationView = new AttachNotifyView(dialogRoot.getContext(), this);
        dialogRoot.addView(notificationView);
        return root;
    }

    public void onClick(View view) {
        DialogListener listener = null;
        if (this.dismissListener instanceof DialogListener) {
            listener = (DialogListener)this.dismissListener;
        }

        if (listener != null) {
            if (view.equals(this.validateButton)) {
                // date takes the calendar before it is final; since both name one object, the copy
                // below still reaches date.
                this.date = this.calendar;
                this.datePicker.clearFocus();
                // Boolean.TRUE.equals boxes the primitive, so this is true exactly when
                // onDateChanged has run; otherwise the calendar is filled from the picker's
                // current year, month and day.
                if (!Boolean.TRUE.equals(this.dateSelected)) {
                    this.calendar.set(this.datePicker.getYear(), this.datePicker.getMonth(), this.datePicker.getDayOfMonth());
                }

                listener.onConfirm((BaseDialog)this);
            } else {
                // Any view other than validate, not only cancel, leads to onCancel.
                listener.onCancel((BaseDialog)this);
            }
        }

        // Dismissal happens even without a DialogListener.
        this.dismiss();
    }

    public void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
        // Marks that the calendar already holds the picker's values, so onClick skips copying
        // them. Example: choosing day 15 of the third month sets fields 1, 2 and 5 to the year, 2
        // and 15.
        this.dateSelected = true;
        this.calendar.set(1, year);
        this.calendar.set(2, monthOfYear);
        this.calendar.set(5, dayOfMonth);
        if (this.titleView != null) {
            this.titleView.setText((new DateValue(this.calendar)).getFullDate());
        }

    }
    /**
     * Each style carries a SimpleDateFormat pattern; DAY_MONTH_YEAR has none, so getPattern
     * returns null for it.
     */
    public static enum DateFormatStyle {
        SHORT_DAY_MONTH_YEAR("EEE dd MMMM yyyy"),
        DAY_MONTH_YEAR(null),
        MONTH_YEAR("MMMM yyyy"),
        DATE_MONTH_YEAR("dd MMMM yyyy");

    private final String pattern;

    private DateFormatStyle(String pattern) {
        this.pattern = pattern;
    }

    public final String getPattern() {
        return this.pattern;
    }
}
}
