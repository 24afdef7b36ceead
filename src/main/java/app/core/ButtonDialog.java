/*
 * Two-button dialog: create fills the shared BaseDialog fields, onCreateView inflates the given
 * layout and shows only the parts that have content, and onClick maps the validate and cancel
 * buttons to a DialogListener's onConfirm and onCancel before dismissing. The listener lives in
 * BaseDialog's dismissListener field, so it also gets the dismiss callback. An AttachNotifyView
 * built with this dialog as its callback is appended to the layout's dialog_root.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

public class ButtonDialog extends BaseDialog implements View.OnClickListener {
	private Button validateButton = null;
	private Button cancelButton = null;
	private Button laterButton = null;
	private TextView messageView;
	
	public ButtonDialog() {
	}

	public static ButtonDialog create(CharSequence title,
										CharSequence message,
										CharSequence validateText,
										CharSequence cancelText,
										int layout,
										DialogListener dismissListener) {
		ButtonDialog dialog = new ButtonDialog();
		dialog.title = title;
		dialog.message = message;
		dialog.setValidateText(validateText);
		dialog.setCancelText(cancelText);
		dialog.setLayoutId(layout);
		// The cast always succeeds: DialogListener is assignable to DismissListener, as
		// DatePickerDialog.create's uncast assignment shows; null passes through.
		dialog.dismissListener = (DismissListener)dismissListener;
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
		// Restores saved text before the fields are read below.
		if (state != null) {
			this.restoreState(state);
		}

		ViewGroup root = (ViewGroup)inflater.inflate(this.layoutId, container);
		// Without a title the title view keeps whatever visibility the layout gives it.
		if (this.title != null) {
			TextView titleView = (TextView)root.findViewById(androidx.media.R.id.title);
			titleView.setText(this.title);
			titleView.setVisibility(View.VISIBLE);
		}

		// isEmpty treats null and an empty string alike, so either leaves the message view
		// untouched.
		if (!TextUtils.isEmpty(this.message)) {
			this.messageView = (TextView)root.findViewById(R.id.message);
			this.messageView.setText(this.message);
			this.messageView.setVisibility(View.VISIBLE);
		}

		// The validate button is always wired, even when validateText is null; the layout must
		// contain R.id.validate.
		this.validateButton = (Button)root.findViewById(R.id.validate);
		this.validateButton.setText(this.validateText);
		this.validateButton.setOnClickListener(this);
		// The cancel button is shown and wired only for non-empty cancelText.
		if (!TextUtils.isEmpty(this.cancelText)) {
			this.cancelButton = (Button)root.findViewById(R.id.cancel);
			this.cancelButton.setVisibility(View.VISIBLE);
			this.cancelButton.setText(this.cancelText);
			this.cancelButton.setOnClickListener(this);
		} else if (this.cancelButton != null) {
			this.cancelButton = (Button)root.findViewById(R.id.cancel);
			this.cancelButton.setVisibility(View.GONE);
		}

		CharSequence laterText = (CharSequence)null;
		if (!TextUtils.isEmpty(laterText)) {
			this.laterButton = (Button)root.findViewById(R.id.later);
			this.laterButton.setVisibility(View.VISIBLE);
			this.laterButton.setText(laterText);
			this.laterButton.setOnClickListener(this);
		} else if (this.laterButton != null) {
			this.laterButton = (Button)root.findViewById(R.id.later);
			this.laterButton.setVisibility(View.GONE);
		}

		// dialog_root must exist in the layout; the AttachNotifyView is added as its last child.
		ViewGroup dialogRoot = (ViewGroup)root.findViewById(R.id.dialog_root);
		Context context = dialogRoot.getContext();
		View notificationView = new AttachNotifyView(context, this);
		dialogRoot.addView(notificationView);
		return root;
	}

	public final Button getValidateButton() {
		// Reads under this dialog's monitor; CheckboxDialog uses this getter because the field is
		// private.
		synchronized(this) {
			Button button = validateButton;
			return button;
		}
	}

	@Override
	public void onClick(View view) {
		DialogListener dialogListener = null;
		// instanceof rejects null and plain DismissListeners; then a click only dismisses.
		if (this.dismissListener instanceof DialogListener) {
			dialogListener = (DialogListener)this.dismissListener;
		}

		if (dialogListener != null) {
			// A clicked view that is neither button reaches no callback.
			if (view.equals(this.validateButton)) {
				dialogListener.onConfirm((BaseDialog)this);
			} else if (view.equals(this.cancelButton)) {
				dialogListener.onCancel((BaseDialog)this);
			}
		}

		// Dismissal follows the callback and happens whether or not a listener exists.
		this.dismiss();
	}
}
