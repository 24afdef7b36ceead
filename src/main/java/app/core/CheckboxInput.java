/*
 * Checkbox form input that binds a CheckBoxField to one SpidInput and its owning ItemElement row.
 * The stored string value becomes the checked state and the placeholder becomes the title, both at
 * construction and when loadSpidItem reloads the input. Its PermissionController methods delegate
 * to the shared PermissionController.Permission helpers with itself as target. findOverlayView
 * looks up the click_interceptor view inside a holder.
 */
package app.core;

import android.view.View;
import android.widget.FrameLayout;

import com.creatis_prod.bad.R;
import kotlin.jvm.internal.Intrinsics;

public final class CheckboxInput extends CheckBoxField implements PermissionController {
    private final ItemElement parentElement;
    private final SpidInput spidInput;

    public CheckboxInput(ItemElement parentElement, SpidInput spidInput) {
        // The box is checked only when the value parses as true. Boolean.parseBoolean ignores
        // case, so "TRUE" gives checked, while "yes", "1" or a null value give unchecked.
        super(InputViews.getLayoutRes(spidInput), spidInput.getValue() != null && Boolean.parseBoolean(spidInput.getValue()), spidInput.getPlaceholder());
        Intrinsics.checkParameterIsNotNull(parentElement, "parentElement");
        Intrinsics.checkParameterIsNotNull(spidInput, "spidInput");
        this.parentElement = parentElement;
        this.spidInput = spidInput;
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
        setTitle(input.getPlaceholder());
        String value = input.getValue();
        // Applies the same rule as the constructor, so a null value or any text other than "true"
        // in any case clears the box.
        boolean checked = value != null && Boolean.parseBoolean(value);
        setValue(checked);
    }

    @Override
    public RibSource<?, ?> getState() {
        return this;
    }

    @Override
    public View findOverlayView(FrameLayout parent) {
        // Returns null when no holder is given; otherwise returns whatever view in the holder has
        // the click_interceptor id, which may itself be null.
        View overlay;
        if (parent != null) {
            overlay = parent.findViewById(R.id.click_interceptor);
        } else {
            overlay = null;
        }
        return overlay;
    }
}
