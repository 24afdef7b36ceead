/*
 * Adapter for list pickers that inflates item_listpicker_simple for both the closed view and the
 * dropdown rows. Items implementing ItemBinder decide, slot by slot, whether each view shows and
 * fill it themselves; any other item is shown as its toString text in the title view. The adapter
 * holds the list it was given and reads it on every call, with item ids equal to positions.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.creatis_prod.bad.R;

import java.lang.reflect.Method;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ListPickerAdapter<T> extends BaseAdapter {
    private List<T> items;
    private int layoutRes;

    /**
     * Closed and dropdown rows share bindView and differ only in isDropdown, which
     * ItemBinder.isVisible receives.
     */
    @Override
    public View getView(int position, @Nullable View convertView, @NotNull ViewGroup parent) {
        return this.bindView(false, position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NotNull ViewGroup parent) {
        return this.bindView(true, position, convertView, parent);
    }

    private View bindView(boolean isDropdown, int position, View convertView, ViewGroup parent) {
        try {
            View itemView = convertView;
            // A recycled convertView is reused as is, so the binder loop below sets the visibility
            // of every slot again on each bind.
            if (convertView == null) {
                itemView = LayoutInflater.from(parent.getContext()).inflate(this.layoutRes, parent, false);
            }

            Object item = this.getItem(position);
            View slotView;
            if (item instanceof ListPickerAdapter.ItemBinder) {
                ListPickerAdapter.ItemBinder binder = (ListPickerAdapter.ItemBinder)item;

                ViewSlot[] slots = ViewSlot.values();
                for (ViewSlot slot : slots) {
                    // Slot views are cached in the row's tags, keyed by the slot id, which is a
                    // resource id as setTag(int, Object) requires. A missing view caches null, so
                    // it is looked up again on the next bind.
                    slotView = (View) itemView.getTag(slot.positionId);
                    if (slotView == null) {
                        slotView = itemView.findViewById(slot.positionId);
                        itemView.setTag(slot.positionId, slotView);
                    }

                    // Slots whose id is absent from the layout are skipped.
                    if (slotView != null) {
                        if (binder.isVisible(slot, isDropdown)) {
                            slotView.setVisibility(View.VISIBLE);
                            // bindText receives only the TextView and no slot. Any slot view that
                            // is not a TextView must be an ImageView, or the cast below throws.
                            if (slotView instanceof TextView) {
                                binder.bindText((TextView) slotView);
                            } else {
                                binder.bindImage((ImageView) slotView, slot);
                            }
                        } else {
                            slotView.setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                // For plain items only the title is set, and the layout must have a TextView with
                // this id.
                TextView title = (TextView)itemView.findViewById(androidx.media.R.id.title);
                title.setVisibility(View.VISIBLE);
                slotView = (View)title;
                // The reflective call dispatches to the item's own toString. A null item makes
                // invoke throw NullPointerException, which has no cause and is rethrown as is.
                Method toString = Object.class.getMethod("toString");
                Object target = this.getItem(position);

                Object[] args = new Object[0]; Object[] arrayToUse = args;
                String text;

                try {
                    text = (String) toString.invoke(target, arrayToUse);
                } catch (Throwable e) {
                    // Exceptions thrown inside toString arrive wrapped in
                    // InvocationTargetException; throwing its cause passes on the item's own
                    // exception.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }

                    throw e;
                }

                ((TextView)slotView).setText((CharSequence)text);
            }

            return itemView;
        } catch (Throwable thrown) {
            // bindView declares no checked exceptions, so this helper lets checked ones, such as
            // those from the reflective call, escape anyway.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable, checked or not, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
        // The cast to E is erased at run time and never fails. The RuntimeException return type
        // only lets callers write throw rethrow(...), since the method never returns.
        throw (E) thrown;
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final long getItemId(int position) {
        // Ids are positions, so they do not stay with an item when the list changes.
        return (long)position;
    }

    public ListPickerAdapter(@NotNull List<T> items) {
        this.items = items;
        // The row layout is fixed here, and this class has no setter for it.
        this.layoutRes = R.layout.item_listpicker_simple;
    }

    /**
     * Each slot names a view id that bindView looks for in a row; a row may contain any subset of
     * them.
     */
    public enum ViewSlot {
        TITLE(androidx.media.R.id.title),
        TEXT(androidx.media.R.id.text),
        ICON(androidx.media.R.id.icon),
        STATUS(R.id.status),
        BADGE(R.id.badge);

        private int positionId;

        private ViewSlot(int positionId) {
            this.positionId = positionId;
        }
    }

    /**
     * Implemented by items that want per-slot control. isVisible is asked for each slot found in
     * the row before bindText or bindImage is called for it.
     */
    public interface ItemBinder {
        boolean isVisible(ViewSlot slot, boolean isDropdown);
        void bindText(TextView textView);
        void bindImage(ImageView imageView, ViewSlot slot);
    }
}
