/*
 * Radio-group form input that binds a RadioField of ListPickerEntry options to one SpidInput and
 * its owning ItemElement row. Options come from InputViews.createAdapter, and the selection is the
 * first entry flagged as selected, both at construction and when loadSpidItem reloads the input.
 * Its PermissionController methods delegate to the shared PermissionController.Permission helpers
 * with itself as target.
 */
package app.core;

import android.view.View;
import android.widget.FrameLayout;

import com.creatis_prod.bad.R;

import java.util.ArrayList;
import java.util.Iterator;
import kotlin.jvm.internal.Intrinsics;

public final class RadioInput extends RadioField<ListPickerEntry> implements PermissionController {
    private final ItemElement parentElement;
    private final SpidInput spidInput;

    public RadioInput(ItemElement parentElement, SpidInput spidInput) {
        // Static helpers supply the adapter and the selection because the super call runs before
        // the fields exist.
        super(InputViews.getLayoutRes(spidInput), InputViews.createAdapter(spidInput), findSelectedItem(spidInput));
        Intrinsics.checkParameterIsNotNull(parentElement, "parentElement");
        Intrinsics.checkParameterIsNotNull(spidInput, "spidInput");
        this.parentElement = parentElement;
        this.spidInput = spidInput;
    }

    /**
     * Returns the first entry whose isSelected is true. With entries A, B (selected) and C
     * (selected) it returns B; with no list or no flagged entry it returns null.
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

    @Override
    public void applySpidItem(SelectableItem spidItem, SpidInput input) {
        Intrinsics.checkParameterIsNotNull(spidItem, "spidItem");
        Intrinsics.checkParameterIsNotNull(input, "input");
        PermissionController.Permission.runWithSpidItem(this, spidItem, input);
    }

    @Override
    public void showOverlay(FrameLayout parent) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        PermissionController.Permission.attachClickInterceptor(this, parent);
    }

    @Override
    public void setClickedElement(ItemElement clickedElement) {
        Intrinsics.checkParameterIsNotNull(clickedElement, "clickedElement");
        PermissionController.Permission.onElementClicked(this, clickedElement);
    }

    @Override
    public ItemElement getClickedElement() {
        // Always the owning row, whatever element was last passed to setClickedElement.
        return this.parentElement;
    }

    @Override
    public void reset() {
        PermissionController.Permission.buildValidators(this);
    }

    @Override
    public SpidInput getRequirementsSource() {
        return this.spidInput;
    }

    @Override
    public void loadSpidItem(SelectableItem spidItem, SpidInput input) {
        Intrinsics.checkParameterIsNotNull(spidItem, "spidItem");
        Intrinsics.checkParameterIsNotNull(input, "input");
        // The adapter is replaced before the value is set, so the selected entry comes from the
        // same list as the new options.
        setAdapter(InputViews.createAdapter(input));
        setValue(findSelectedItem(input));
    }

    @Override
    public RibSource<?, ?> getState() {
        return this;
    }

    @Override
    public View findOverlayView(FrameLayout parent) {
        // Returns the holder's click_interceptor view, or null when no holder is given.
        View findViewById;
        if (parent != null) {
            findViewById = parent.findViewById(R.id.click_interceptor);
        } else {
            findViewById = null;
        }
        return findViewById;
    }
}
