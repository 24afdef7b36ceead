/*
 * Click listener for one operation cell: it keeps the operation and its owning fragment, and on
 * click forwards both through AccountContentFragment.handleOperationClick to the private
 * handleClick.
 */
package app.core;

import android.view.View;

final class OperationClickListener implements View.OnClickListener {
    private Operation operation;
    private AccountContentFragment fragment;

    @Override
    public final void onClick(View view) {
        AccountContentFragment.handleOperationClick(this.fragment, this.operation);
    }

    OperationClickListener(Operation operation, AccountContentFragment fragment) {
        this.operation = operation;
        this.fragment = fragment;
    }
}
