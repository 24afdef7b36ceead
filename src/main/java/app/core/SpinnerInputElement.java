/*
 * Form dropdown bound to one SpidInput. Its adapter is built from the input by InputViews, and the
 * first entry marked selected becomes the starting value. loadSpidItem rebuilds both from a new
 * input. The PermissionController duties are forwarded to the Permission helpers with this element
 * as the subject, and the parent element is kept only to answer getClickedElement.
 */
package app.core;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.SpinnerAdapter;

import com.creatis_prod.bad.R;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

public final class SpinnerInputElement
        extends SpinnerFormItem<ListPickerEntry>
        implements PermissionController {

    private final ItemElement parentElement;
    private final SpidInput spidInput;

    public SpinnerInputElement(ItemElement parentElement, SpidInput spidInput) {
        // checked() is evaluated first, so a null parent or input throws before createAdapter and
        // selectedItem read spidInput.
        super(InputViews.getLayoutRes(checked(parentElement, spidInput)),
                (SpinnerAdapter) InputViews.createAdapter(spidInput),
                selectedItem(spidInput),
                null, 24);
        this.parentElement = parentElement;
        this.spidInput = spidInput;
    }

    private static SpidInput checked(ItemElement itemElement, SpidInput spidInput) {
        Intrinsics.checkNotNullParameter(itemElement, "parentElement");
        Intrinsics.checkNotNullParameter(spidInput, "spidInput");
        return spidInput;
    }

    private static ListPickerEntry selectedItem(SpidInput spidInput) {
        ArrayList<ListPickerEntry> inputItems = spidInput.getInputItems();
        ListPickerEntry listPickerEntry = null;
        if (inputItems != null) {
            Iterator<ListPickerEntry> it = inputItems.iterator();
            // Returns the first entry whose isSelected is true: with entries A, B (selected) and C
            // (selected) it returns B. With none selected, or with a null list, it returns null.
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                ListPickerEntry next = it.next();
                if (next.isSelected()) {
                    listPickerEntry = next;
                    break;
                }
            }
        }
        return listPickerEntry;
    }

    @Override
    public RibSource<?, ?> getState() {
        return (RibSource) this;
    }

    @Override
    public SpidInput getRequirementsSource() {
        return this.spidInput;
    }

    @Override
    public void applySpidItem(SelectableItem spidItem, SpidInput spidInput) {
        Intrinsics.checkNotNullParameter(spidItem, "spidItem");
        Intrinsics.checkNotNullParameter(spidInput, "input");
        PermissionController.Permission.runWithSpidItem(this, spidItem, spidInput);
    }

    @Override
    public void showOverlay(FrameLayout frameLayout) {
        Intrinsics.checkNotNullParameter(frameLayout, "parent");
        PermissionController.Permission.attachClickInterceptor(this, frameLayout);
    }

    @Override
    public void setClickedElement(ItemElement itemElement) {
        Intrinsics.checkNotNullParameter(itemElement, "clickedElement");
        // Nothing is stored here, so getClickedElement keeps returning the constructor's parent
        // element.
        PermissionController.Permission.onElementClicked(this, itemElement);
    }

    @Override
    public ItemElement getClickedElement() {
        return this.parentElement;
    }

    @Override
    public void reset() {
        PermissionController.Permission.buildValidators(this);
    }

    @Override
    public void loadSpidItem(SelectableItem spidItem, SpidInput spidInput) {
        Intrinsics.checkNotNullParameter(spidItem, "spidItem");
        Intrinsics.checkNotNullParameter(spidInput, "input");
        // The adapter is replaced before the value, so the value set next belongs to the new
        // adapter's entries; spidItem is only null-checked, and the stored input is left
        // unchanged.
        setAdapter((SpinnerAdapter) InputViews.createAdapter(spidInput));
        setValue(selectedItem(spidInput));
    }

    @Override
    public View findOverlayView(FrameLayout frameLayout) {
        // Returns null for a null container; otherwise it returns the view with id
        // click_interceptor, or null if that view is absent.
        return frameLayout != null ? frameLayout.findViewById(R.id.click_interceptor) : null;
    }
}
