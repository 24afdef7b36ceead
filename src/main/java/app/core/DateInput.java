package app.core;

import android.view.View;
import android.widget.FrameLayout;

import com.creatis_prod.bad.R;

/**
 * A date field for one SpidInput. Picking a date goes through the owning fragment.
 */
public final class DateInput extends DateField implements PermissionController {
    private final ItemElement parentElement;
    private final SpidInput spidInput;

    public DateInput(ItemElement parentElement, SpidInput spidInput) {
        Intrinsics.checkParameterIsNotNull(parentElement, "parentElement");
        Intrinsics.checkParameterIsNotNull(spidInput, "spidInput");
        int layoutRes = InputViews.getLayoutRes(spidInput);
        // The fragment receives the current date and a callback that delivers the chosen date back
        // to the field.
        Function2<FlexDate, Function1<? super FlexDate, Unit>, Unit> onPickDate = (date, callback) -> {
            Intrinsics.checkParameterIsNotNull(callback, "callback");
            parentElement.fragment.loadDocument(date, callback);
            return Unit.INSTANCE;
        };
        String value = spidInput.getValue();
        // A null value leaves the field without an initial date. Any other value is parsed.
        super(layoutRes, onPickDate, value != null ? FlexDate.parse(value) : null);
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
        // This always returns the owning item, not the element given to setClickedElement.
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
        // Unlike the constructor, this passes the value to parse even when it is null.
        setValue(FlexDate.parse(input.getValue()));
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
