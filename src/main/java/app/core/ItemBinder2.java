package app.core;

import android.view.View;

public abstract class ItemBinder2 {
    private ItemBinder2() {}

    /**
     * The marker is ignored; this only delegates to the private constructor.
     */
    public ItemBinder2(byte marker) {
        this();
    }

    /**
     * Binds the output into the view.
     *
     * Returns true if the output was bound, false otherwise.
     */
    public abstract boolean bind(View itemView, OutputItem output, SelectableItem parent);
}
