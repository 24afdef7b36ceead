/*
 * Adapts a SpidInput to a seek bar form item that also acts as a PermissionController. Every
 * PermissionController callback is handed to a helper in PermissionController.Permission with this
 * item, while the item itself supplies its parent element, its input and itself as state. The
 * value is parsed from the input at construction and again on each loadSpidItem, and reset
 * rebuilds the validators through buildValidators.
 */
package app.core;

import android.view.View;
import android.widget.FrameLayout;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * A slider field for one SpidInput, over the default range 0 to 100 in steps of 1. Its value is
 * the input's value read as a whole number; anything else starts at 0.
 */
public final class SliderInput extends SeekBarFormItem implements PermissionController {
    private final ItemElement parentElement;
    private final SpidInput spidInput;

    public SliderInput(ItemElement parentElement, SpidInput spidInput) {
        super(InputViews.getLayoutRes(spidInput), initialValue(spidInput), 0, 100, 1);
        this.parentElement = parentElement;
        this.spidInput = spidInput;
        setTitle(spidInput.getTitle());
    }

    /**
     * Parses the text with toIntOrNull, so "42" gives 42 while null, "" or "4.5" give 0. Nothing
     * here limits the result to 0..100.
     */
    private static int initialValue(SpidInput spidInput) {
        String value = spidInput.getValue();
        Integer number = value != null ? StringsKt.toIntOrNull(value) : null;
        return number != null ? number.intValue() : 0;
    }

    @Override
    public void applySpidItem(SelectableItem spidItem, SpidInput input) {
        PermissionController.Permission.runWithSpidItem(this, spidItem, input);
    }

    @Override
    public void showOverlay(FrameLayout parent) {
        PermissionController.Permission.attachClickInterceptor(this, parent);
    }

    @Override
    public void setClickedElement(ItemElement clickedElement) {
        PermissionController.Permission.onElementClicked(this, clickedElement);
    }

    /**
     * Returns the element given at construction, whatever setClickedElement received, since that
     * setter only forwards to the helper.
     */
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

    /**
     * Title and value come from the reloaded input.
     */
    @Override
    public void loadSpidItem(SelectableItem spidItem, SpidInput input) {
        Intrinsics.checkNotNullParameter(input, "input");
        setTitle(input.getTitle());
        setValue(Integer.valueOf(initialValue(input)));
    }

    @Override
    public RibSource<?, ?> getState() {
        return this;
    }

    @Override
    public View findOverlayView(FrameLayout parent) {
        // Null without a parent; otherwise the click interceptor view found inside the parent, or
        // null if it has none.
        return parent != null ? parent.findViewById(R.id.click_interceptor) : null;
    }
}
