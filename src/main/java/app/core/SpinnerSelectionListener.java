/*
 * Relays spinner selections from an AdapterView to a SelectionCallback. The item at the selected
 * position goes to the callback. Then the holder's observer list is walked.
 */
package app.core;

import android.view.View;
import android.widget.AdapterView;

public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    private SpinnerHolder holder;
    private SpinnerHolder.SelectionCallback callback;

    public SpinnerSelectionListener(SpinnerHolder holder, SpinnerHolder.SelectionCallback callback) {
        this.holder = holder;
        this.callback = callback;

    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The item is read from the adapter by position. It is the item the spinner reports, so
        // holder.getValue matches it.
        Object selectedItem = parent.getItemAtPosition(position);
        callback.onSelected(selectedItem);

        for (Object observer : holder.observers) {
            // getStringValue is called once per observer, and nothing happens when the list is
            // empty.
            holder.getStringValue();
        }

    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
