package app.core;

import android.view.View;

/**
 * A click follows the same path as a biometric error or failure.
 */
final class ActionClickListener implements View.OnClickListener {
    private TransactionCheckFragment fragment;

    @Override
    public final void onClick(View view) {
        TransactionCheckFragment.proceedAfterPermission(this.fragment);
    }

    ActionClickListener(TransactionCheckFragment fragment) {
        this.fragment = fragment;
    }
}
