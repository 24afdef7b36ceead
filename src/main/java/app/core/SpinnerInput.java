/*
 * Dropdown form item for one SpidInput. Its options come from InputViews.createAdapter and its
 * initial choice is the first entry flagged as selected. Unlike the other inputs, it holds no
 * owning row and has no PermissionController methods.
 */
package app.core;

import java.util.ArrayList;
import java.util.Iterator;
import kotlin.jvm.internal.Intrinsics;

public final class SpinnerInput extends SpinnerFormItem<ListPickerEntry> {
    public SpinnerInput(SpidInput spidInput) {
        super(InputViews.getLayoutRes(spidInput), InputViews.createAdapter(spidInput), findSelectedItem(spidInput), null, 24);
        Intrinsics.checkParameterIsNotNull(spidInput, "spidInput");
    }

    /**
     * Returns null when the list is missing or no entry is flagged as selected.
     */
    private static ListPickerEntry findSelectedItem(SpidInput spidInput) {
        ArrayList<ListPickerEntry> inputItems = spidInput.getInputItems();
        if (inputItems != null) {
            Iterator<ListPickerEntry> it = inputItems.iterator();
            while (it.hasNext()) {
                ListPickerEntry item = it.next();
                if (item.isSelected()) {
                    return item;
                }
            }
        }
        return null;
    }
}
