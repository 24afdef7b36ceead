package app.core;

import android.app.ProgressDialog;
import android.content.Context;

import androidx.fragment.app.FragmentTransaction;

/**
 * Progress dialog of a request that downloads a file: indeterminate until the size is known, then
 * a bar with the count. RequestController shows it, updates it and closes it like its other
 * dialogs.
 */
public class DownloadProgressDialog extends ProgressDialog implements AttachNotifyView.Callback {
    private Content content;

    public DownloadProgressDialog(Context context) {
        super(context);
    }

    @Override
    public void onAttached() {
        if (content != null) {
            content.onShown();
        }
    }

    @Override
    public void attachContent(Content content) {
        this.content = content;
    }

    // Ready as soon as it exists: it needs no fragment transaction.
    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public boolean isVisible() {
        return isShowing();
    }

    // Whether back and outside touches may close it.
    @Override
    public void setKeepVisible(boolean isVisible) {
        setCancelable(isVisible);
    }

    // Shown directly, as a window dialog; the transaction is not used.
    @Override
    public int commitTransaction(FragmentTransaction transaction, boolean allowStateLoss) {
        show();
        return 0;
    }
}
