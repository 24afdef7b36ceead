/*
 * One-button informational dialog: create sets title, message, button text and layout,
 * onCreateView fills those that are set, and a click on the button only dismisses. create sets no
 * listener, so a caller hears of the close only through BaseDialog's dismiss and result listeners
 * if it assigns them.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

public class MessageDialog extends BaseDialog implements View.OnClickListener {
	public MessageDialog() {
	}

	public static MessageDialog create(CharSequence title, CharSequence message, CharSequence validateText, int layoutId) {
		MessageDialog dialog = new MessageDialog();
		dialog.title = title;
		dialog.message = message;
		dialog.setValidateText(validateText);
		dialog.setLayoutId(layoutId);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
		if (state != null) {
			this.restoreState(state);
		}

		ViewGroup root = (ViewGroup)inflater.inflate(this.layoutId, container);
		if (this.title != null) {
			TextView titleView = (TextView)root.findViewById(androidx.media.R.id.title);
			titleView.setText(this.title);
		}

		// A null message leaves the message view's text and visibility as the layout defines them.
		if (this.message != null) {
			TextView messageView = (TextView)root.findViewById(R.id.message);
			messageView.setText(this.message);
		}

		// The layout must contain R.id.validate and R.id.dialog_root.
		Button validateButton = (Button)root.findViewById(R.id.validate);
		validateButton.setText(this.validateText);
		validateButton.setOnClickListener(this);
		ViewGroup dialogRoot = (ViewGroup)root.findViewById(R.id.dialog_root);
		Context context = dialogRoot.getContext();
		View notificationView = new AttachNotifyView(context, this);
		dialogRoot.addView(notificationView);
		return root;
	}

	@Override
	public void onClick(View view) {
		this.dismiss();
	}
}
