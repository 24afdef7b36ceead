/*
 * Adds a checkbox to ButtonDialog. create fixes the re_dialog_validate layout, onCreateView lets
 * ButtonDialog build title, message and buttons and then sets the checkbox from checkLabel and
 * checked, and onClick reports the box's current state to a ConfirmListener. That listener is
 * separate from dismissListener, which create leaves unset.
 */
package app.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;

public class CheckboxDialog extends ButtonDialog {
	private CharSequence checkLabel;
	private boolean checked;
	private CompoundButton checkBox;
	private CheckboxDialog.ConfirmListener listener;

	public CheckboxDialog() {
	}

	public static CheckboxDialog create(CharSequence title,
										CharSequence message,
										CharSequence valiadteText,
										CharSequence cancelText,
										CharSequence checkText,
										boolean checked,
										CheckboxDialog.ConfirmListener listener) {
	CheckboxDialog dialog = new CheckboxDialog();
	dialog.title = title;
	dialog.message = message;
	dialog.setValidateText(valiadteText);
	dialog.setCancelText(cancelText);
	dialog.setLayoutId(R.layout.re_dialog_validate);
	dialog.listener = listener;
	dialog.checkLabel = checkText;
	dialog.checked = checked;
	return dialog;
}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
		View root = super.onCreateView(inflater, container, state);
		// The checkbox must be in the same layout; it is shown and given its label and initial
		// state after the parent has inflated.
		this.checkBox = (CompoundButton)root.findViewById(androidx.appcompat.R.id.checkbox);
		this.checkBox.setVisibility(View.VISIBLE);
		this.checkBox.setText(this.checkLabel);
		this.checkBox.setChecked(this.checked);
		return root;
	}

	@Override
	public void onClick(View view) {
		// Replaces ButtonDialog.onClick without calling it, so DialogListener callbacks never fire
		// here.
		if (this.listener != null) {
			Button validateButton = this.getValidateButton();
			// Any view other than validate, the cancel button included, counts as a decline; the
			// checked value is read at click time.
			if (view.equals((Object)validateButton))  {
				this.listener.onConfirm(this, this.checkBox.isChecked());
			} else {
				this.listener.onDecline(this, this.checkBox.isChecked());
			}
		}

		this.dismiss();
	}

	public interface ConfirmListener {
		void onConfirm(BaseDialog checkboxDialog, boolean checked);
		void onDecline(BaseDialog checkboxDialog, boolean checked);
	}
}
