/*
 * Form date field tied to one SpidInput. Its starting value is parsed from the input, and its
 * picker is opened through a DecimalToggleListener bound to the parent element. The
 * PermissionController duties are forwarded to the Permission helpers with this element as the
 * subject. Refreshing through loadSpidItem replaces only the date value.
 */
package app.core;

import android.view.View;
import android.widget.FrameLayout;

import com.creatis_prod.bad.R;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * Date picker field for a SpidInput. Its value is a DateValue, and the picker is opened through
 * DecimalToggleListener using the parent element.
 */
public final class DecimalInputElement
        extends DatePickerField
        implements PermissionController {

    private final ItemElement parentElement;
    private final SpidInput spidInput;

    public DecimalInputElement(ItemElement parentElement, SpidInput spidInput)  {
        // Arguments are evaluated left to right, so checked() rejects a null parent or input
        // before parseValue reads spidInput; the fields are set only after the superclass
        // constructor returns.
        super(InputViews.getLayoutRes(checked(parentElement, spidInput)),
                createToggle(parentElement),
                parseValue(spidInput));
        this.parentElement = parentElement;
        this.spidInput = spidInput;
    }

    private static SpidInput checked(ItemElement itemElement, SpidInput spidInput) {
        Intrinsics.checkNotNullParameter(itemElement, "parentElement");
        Intrinsics.checkNotNullParameter(spidInput, "spidInput");
        return spidInput;
    }

    private static Function2 createToggle(ItemElement itemElement) {
        return (Function2) new DecimalToggleListener(itemElement);
    }

    /**
     * A null value means no initial date. Anything else goes through DateValue.parse.
     */
    private static DateValue parseValue(SpidInput spidInput) {
        String value = spidInput.getValue();
        if (value != null) {
            return DateValue.parse(value);
        }
        return null;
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
        // Delegates instead of storing, so getClickedElement keeps returning the parent element
        // given at construction.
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
        // Re-parses from the passed input, not the stored one; spidItem is only null-checked, and
        // getRequirementsSource still returns the constructor's input.
        setValue(parseValue(spidInput));
    }

    @Override
    public View findOverlayView(FrameLayout frameLayout) {
        // A null container yields null without a lookup; otherwise this returns the view with id
        // click_interceptor, or null if the container has none.
        return frameLayout != null ? frameLayout.findViewById(R.id.click_interceptor) : null;
    }
}
