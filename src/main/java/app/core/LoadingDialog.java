package app.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Modal wait dialog: the given layout, with the message shown in its message view. It keeps the
 * request it waits for, so that closing it can cancel that request.
 */
public class LoadingDialog extends BaseDialog {
    public ServiceRequest request;

    public LoadingDialog() {
    }

    public static LoadingDialog create(CharSequence message, int layoutId) {
        LoadingDialog dialog = new LoadingDialog();
        dialog.message = message;
        dialog.setLayoutId(layoutId);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        if (state != null) {
            this.restoreState(state);
        }
        View root = inflater.inflate(this.layoutId, container, false);
        TextView messageView = (TextView) root.findViewById(com.creatis_prod.bad.R.id.message);
        if (messageView != null) {
            messageView.setText(this.message);
        }
        return root;
    }
}
