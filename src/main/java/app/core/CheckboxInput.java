package app.core;

import android.view.View;
import android.widget.FrameLayout;

import com.creatis_prod.bad.R;

/**
 * A checkbox field for one SpidInput. Overlay, click and reset behaviour comes from the
 * PermissionController defaults.
 */
public final class CheckboxInput extends CheckBoxField implements PermissionController {
    private final ItemElement parentElement;
    private final SpidInput spidInput;

    public CheckboxInput(ItemElement parentElement, SpidInput spidInput) {
        Intrinsics.checkParameterIsNotNull(parentElement, "parentElement");
        Intrinsics.checkParameterIsNotNull(spidInput, "spidInput");
        int layoutRes = InputViews.getLayoutRes(spidInput);
        String value = spidInput.getValue();
        // The box starts checked only when the value parses as "true", ignoring case. A null value
        // or any other text starts unchecked.
        super(layoutRes, value != null && Boolean.parseBoolean(value), spidInput.getPlaceholder());
        this.parentElement = parentElement;
        this.spidInput = spidInput;
    }

    @Override
    public void applySpidItem(SpidItem spidItem, SpidInput input) {
        Intrinsics.checkParameterIsNotNull(spidItem, "spidItem");
        Intrinsics.checkParameterIsNotNull(input, "input");
        PermissionController.DefaultImpls.applySpidItem(this, spidItem, input);
    }

    @Override
    public void showOverlay(FrameLayout parent) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        PermissionController.DefaultImpls.showOverlay(this, parent);
    }

    @Override
    public void setClickedElement(ItemElement clickedElement) {
        Intrinsics.checkParameterIsNotNull(clickedElement, "clickedElement");
        PermissionController.DefaultImpls.setClickedElement(this, clickedElement);
    }

    @Override
    public ItemElement getClickedElement() {
        // This always returns the owning item, whatever was passed to setClickedElement.
        return this.parentElement;
    }

    @Override
    public void reset() {
        PermissionController.DefaultImpls.reset(this);
    }

    @Override
    public SpidInput getRequirementsSource() {
        return this.spidInput;
    }

    @Override
    public void loadSpidItem(SpidItem spidItem, SpidInput input) {
        Intrinsics.checkParameterIsNotNull(spidItem, "spidItem");
        Intrinsics.checkParameterIsNotNull(input, "input");
        // A reload refreshes the title as well as the checked state, using the same true/false
        // rule as the constructor.
        setTitle(input.getPlaceholder());
        String value = input.getValue();
        boolean checked = value != null && Boolean.parseBoolean(value);
        setValue(checked);
    }

    @Override
    public FormField2<?, ?> getState() {
        return this;
    }

    @Override
    public View findOverlayView(FrameLayout parent) {
        View findViewById;
        // A null parent gives null, so no overlay view is found.
        if (parent != null) {
            findViewById = parent.findViewById(R.id.click_interceptor);
        } else {
            findViewById = null;
        }
        return findViewById;
    }
}
