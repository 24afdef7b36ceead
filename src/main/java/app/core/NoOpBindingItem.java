/*
 * Cell view whose binding ignores its data and list item entirely.
 */
package app.core;

import android.content.Context;

public final class NoOpBindingItem extends CellView {
    public NoOpBindingItem(Context context) {
        super(context);
    }

    @Override
    public final void onBindItem(Object data, ItemWrapper listItem) {
    }
}
