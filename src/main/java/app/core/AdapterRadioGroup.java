package app.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.RadioGroup;

/**
 * Radio group whose buttons come from an Adapter, one per item. The item of the checked button is
 * reported to the selection listener.
 */
public class AdapterRadioGroup extends RadioGroup implements RadioGroup.OnCheckedChangeListener {
    public Adapter adapter;
    private SelectionListener selectionListener;
    private boolean notifySelection = true;

    /**
     * Told the adapter item of each newly checked button.
     */
    public interface SelectionListener {
        void onSelected(Object value);
    }

    public AdapterRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnCheckedChangeListener(this);
    }

    /**
     * Replaces the buttons with one view per adapter item. Each view gets a generated id of its
     * own, as the rows of one layout share the layout's id.
     */
    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View button = adapter.getView(i, null, this);
            button.setId(View.generateViewId());
            addView(button);
        }
    }

    public final void setOnSelectedListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    /**
     * Returns the adapter position of the button with this id, or -1 when no button has it.
     */
    public final int positionForId(int id) {
        if (id == View.NO_ID) {
            return -1;
        }
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getId() == id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Checks the button at position; with notify false the listener is not told.
     */
    public final void setSelection(int position, boolean notify) {
        if (position < 0 || position >= getChildCount()) {
            return;
        }
        this.notifySelection = notify;
        check(getChildAt(position).getId());
        this.notifySelection = true;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int position = positionForId(checkedId);
        if (notifySelection && selectionListener != null && adapter != null && position >= 0) {
            selectionListener.onSelected(adapter.getItem(position));
        }
    }
}
