package app.core;

import android.view.View;
import android.widget.AdapterView;

/**
 * Tells the form's callback about the item picked in a spinner. The selection Android makes when
 * the spinner is first shown is skipped: only choices after it count, and they mark the holder as
 * changed.
 */
final class SpinnerItemListener implements AdapterView.OnItemSelectedListener {
    private final SpinnerHolder<Object> holder;
    private final SpinnerHolder.SelectionCallback<Object> callback;
    private boolean initialSelectionSeen = false;

    SpinnerItemListener(SpinnerHolder<Object> holder, SpinnerHolder.SelectionCallback<Object> callback) {
        this.holder = holder;
        this.callback = callback;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (!initialSelectionSeen) {
            initialSelectionSeen = true;
            return;
        }
        holder.selectionChanged = true;
        callback.onSelected(holder.getValue());
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
