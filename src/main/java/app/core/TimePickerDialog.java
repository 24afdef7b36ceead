/*
 * Shows a 24-hour time picker in a dialog. create stores the start time and button texts, and
 * onCreateView sets the picker and buttons from them. onClick writes the picked hour and minute
 * into the dialog's date before telling the DialogListener, then closes the dialog. The listener
 * reads the result through getDate.
 */
package app.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TimePicker;

import java.util.Calendar;

import com.creatis_prod.bad.R;

/**
 * Dialog picking an hour and minutes (24 h), the time counterpart of DatePickerDialog: validate
 * hands the time picked to the DialogListener (getDate), cancel only closes the dialog.
 */
public class TimePickerDialog extends BaseDialog implements View.OnClickListener {
    private Button validateButton = null;
    private TimePicker timePicker = null;

    public static TimePickerDialog create(int hour, int minute, CharSequence validateText, CharSequence cancelText,
                                          DialogListener listener) {
        TimePickerDialog dialog = new TimePickerDialog();
        // Today's date with the given hour and minute; seconds and milliseconds keep their current
        // values.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        dialog.setDate(calendar);
        dialog.setLayoutId(R.layout.re_dialog_timepicker);
        dialog.setValidateText(validateText);
        dialog.setCancelText(cancelText);
        dialog.dismissListener = listener;
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        // The picker is set from the date after restoreState runs, so a recreated dialog shows the
        // restored time.
        if (state != null) {
            this.restoreState(state);
        }
        ViewGroup root = (ViewGroup) inflater.inflate(this.layoutId, container);
        // Without a date, the picker starts at the current time.
        if (this.date == null) {
            this.date = Calendar.getInstance();
        }
        this.timePicker = (TimePicker) root.findViewById(R.id.timepicker);
        this.timePicker.setIs24HourView(true);
        this.timePicker.setHour(this.date.get(Calendar.HOUR_OF_DAY));
        this.timePicker.setMinute(this.date.get(Calendar.MINUTE));
        this.validateButton = (Button) root.findViewById(R.id.validate);
        this.validateButton.setText(this.validateText);
        this.validateButton.setOnClickListener(this);
        Button cancelButton = (Button) root.findViewById(R.id.cancel);
        cancelButton.setText(this.cancelText);
        cancelButton.setOnClickListener(this);
        return root;
    }

    @Override
    public void onClick(View view) {
        // A listener of another type gets no call, but the dialog still closes.
        if (this.dismissListener instanceof DialogListener) {
            DialogListener listener = (DialogListener) this.dismissListener;
            if (view.equals(this.validateButton)) {
                // Clearing focus lets a value still being typed in the picker's fields be
                // committed before it is read.
                this.timePicker.clearFocus();
                this.date.set(Calendar.HOUR_OF_DAY, this.timePicker.getHour());
                this.date.set(Calendar.MINUTE, this.timePicker.getMinute());
                // Only the hour and minute change; the day stays as it was set in create.
                listener.onConfirm(this);
            } else {
                listener.onCancel(this);
            }
        }
        // Either button closes the dialog, after the listener has been told.
        this.dismiss();
    }
}
