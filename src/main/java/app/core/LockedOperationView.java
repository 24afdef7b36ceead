/*
 * Operation view that reports every operation as uncategorized; construction is passed unchanged
 * to OperationView.
 */
package app.core;

import android.content.Context;

public final class LockedOperationView extends OperationView {
    public LockedOperationView(Context context, int viewType) {
        super(context, viewType);
    }

    @Override
    public final boolean isCategorized(Operation operation) {
        return false;
    }
}
