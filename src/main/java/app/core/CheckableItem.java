/*
 * Adds a mutable checked flag to an ItemWrapper through Checkable; toggle flips it.
 */
package app.core;

import android.widget.Checkable;

public class CheckableItem extends ItemWrapper implements Checkable {
    private boolean checked;

    public CheckableItem(int viewType, Object data, boolean checked) {
        this(viewType, data, checked, true);
    }

    /**
     * The fourth argument goes into ItemWrapper's checkable field; the three-argument form passes
     * true.
     */
    public CheckableItem(int viewType, Object data, boolean checked, boolean thumbnailFetchable) {
        super(viewType, data, thumbnailFetchable);
        this.checked = checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public boolean isChecked() {
        return this.checked;
    }

    @Override
    public void toggle() {
        this.checked = !this.checked;
    }
}
