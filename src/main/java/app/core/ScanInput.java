/*
 * Image-scan form input that binds an ImageScanField to one SpidInput and its owning ItemElement
 * row. The stored value is a base64 string, turned into a Base64Image through
 * Base64Image.Factory.fromBase64 both at construction and when loadSpidItem reloads the input. Its
 * PermissionController methods delegate to the shared PermissionController.Permission helpers with
 * itself as target.
 */
package app.core;

import android.view.View;
import android.widget.FrameLayout;

import com.creatis_prod.bad.R;
import kotlin.jvm.internal.Intrinsics;

public final class ScanInput extends ImageScanField implements PermissionController {
    private final ItemElement parentElement;
    private final SpidInput spidInput;

    public ScanInput(ItemElement parentElement, SpidInput spidInput) {
        // The owning row's fragment is passed to the field, so parentElement must be non-null
        // here.
        super(parentElement.fragment, InputViews.getLayoutRes(spidInput), Base64Image.Factory.fromBase64(spidInput.getValue()));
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
        // Always the owning row, not the element passed to setClickedElement.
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
        // Reloading replaces the image with one decoded from the new input value.
        setValue(Base64Image.Factory.fromBase64(input.getValue()));
    }

    @Override
    public RibSource<?, ?> getState() {
        return this;
    }

    @Override
    public View findOverlayView(FrameLayout parent) {
        // Returns the holder's click_interceptor view, or null without a holder.
        View findViewById;
        if (parent != null) {
            findViewById = parent.findViewById(R.id.click_interceptor);
        } else {
            findViewById = null;
        }
        return findViewById;
    }
}
