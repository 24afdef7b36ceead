package app.core;

import android.view.View;

/**
 * Bind an item to a view holder of the list.
 */
public abstract class ItemBinder {
    /**
     * The private constructor leaves ItemBinder(byte) as the only way for subclasses to construct.
     * The byte value is ignored.
     */
    private ItemBinder() {
    }

    public ItemBinder(byte b) {
        this();
    }

    /**
     * Try to bind an item to the [itemView].
     * This method will first call [canBind] and then [onBind] if the binding is possible.
     *
     * @param itemView The view holder representing an item.
     * @param item The item to bind to the view.
     */
    public final void bind(View itemView, SelectableItem item) {
        // When canBind returns false nothing happens, and the caller gets no result.
        if (canBind(itemView, item)) {
            onBind(itemView, item);
        }
    }

    protected abstract boolean canBind(View itemView, SelectableItem item);

    /**
     * Bind the item to the view.
     * It is always call after [canBind].
     * Implementation can assume that the [item] can be bound.
     *
     * @param itemView The view holder representing an item.
     * @param item The item to bind to the view.
     */
    protected abstract void onBind(View itemView, SelectableItem item);
}
