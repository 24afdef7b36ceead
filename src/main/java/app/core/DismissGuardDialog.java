package app.core;

import android.app.Dialog;
import android.content.Context;

/**
 * dismiss() does nothing while dismissable is false. The flag starts as true, so the dialog acts
 * as a normal one until it is cleared.
 */
public final class DismissGuardDialog extends Dialog {
    public boolean dismissable;

    @Override
    public final void dismiss() {
        if (dismissable) {
            super.dismiss();
        }
    }

    {
        dismissable = true;
    }


    public DismissGuardDialog(Context context, int themeResId) {
        // The given theme is ignored; a fixed style is always used
        super(context, 2131886331);
    }
}
