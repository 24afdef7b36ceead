/*
 * Date form input that binds a DateField to one SpidInput and its owning ItemElement row. The
 * stored value is parsed into a DateValue. Picking a date is routed to the owning fragment's
 * showDocument together with the field's callback. Its PermissionController methods delegate to
 * the shared PermissionController.Permission helpers with itself as target.
 */
package app.core;

import android.view.View;
import android.widget.FrameLayout;

import com.creatis_prod.bad.R;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class DateInput extends DateField implements PermissionController {
    private final ItemElement parentElement;
    private final SpidInput spidInput;

    public DateInput(ItemElement parentElement, SpidInput spidInput) {
        // The picker function and the initial date come from static helpers because instance
        // fields cannot be used before the super call returns.
        super(InputViews.getLayoutRes(spidInput), pickDateWith(parentElement), parseValue(spidInput));
        Intrinsics.checkParameterIsNotNull(parentElement, "parentElement");
        Intrinsics.checkParameterIsNotNull(spidInput, "spidInput");
        this.parentElement = parentElement;
        this.spidInput = spidInput;
    }

    private static Function2<DateValue, Function1<? super DateValue, Unit>, Unit> pickDateWith(ItemElement parentElement) {
        // Given the current date and the field's callback, this forwards both to the fragment's
        // showDocument and returns Unit.
        return (date, callback) -> {
            Intrinsics.checkParameterIsNotNull(callback, "callback");
            parentElement.fragment.showDocument(date, callback);
            return Unit.INSTANCE;
        };
    }

    private static DateValue parseValue(SpidInput spidInput) {
        String value = spidInput.getValue();
        // A missing value yields no initial date instead of being parsed.
        return value != null ? DateValue.parse(value) : null;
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
        // Reloading replaces the date with the parsed value of the new input.
        setValue(DateValue.parse(input.getValue()));
    }

    @Override
    public RibSource<?, ?> getState() {
        return this;
    }

    @Override
    public View findOverlayView(FrameLayout parent) {
        // Returns the holder's click_interceptor view, or null when no holder is given or no view
        // has that id.
        View overlay;
        if (parent != null) {
            overlay = parent.findViewById(R.id.click_interceptor);
        } else {
            overlay = null;
        }
        return overlay;
    }
}
