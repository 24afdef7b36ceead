package app.core;

import android.view.View;

public abstract class OutputItemBinder {
    private OutputItemBinder() {}

    /**
     * The marker is ignored; this only delegates to the private constructor.
     */
    public OutputItemBinder(byte marker) {
        this();
    }

    /**
     * Binds the output into the view.
     *
     * Returns true if the output was bound, false otherwise.
     */
    public abstract boolean bind(View itemView, OutputItem output, SelectableItem parent);
}
