/*
 * Barcode-scan form input that binds a TextScanField to one SpidInput and to the ItemElement row
 * that holds it. It starts with the input's stored value as its text. Its PermissionController
 * methods (applying items, overlays, clicks, reset) delegate to the shared
 * PermissionController.Permission helpers, passing itself as the target. The holding ItemElement
 * creates it for BAR_CODE_SCANNER inputs and calls showOverlay once its view sits in a FrameLayout
 * holder.
 */
package app.core;

import android.view.View;
import android.widget.FrameLayout;

import com.creatis_prod.bad.R;
import kotlin.jvm.internal.Intrinsics;

public final class BarcodeScannerInput extends TextScanField implements PermissionController {
    private final ItemElement parentElement;
    private final SpidInput spidInput;

    public BarcodeScannerInput(ItemElement parentElement, SpidInput spidInput) {
        // The owning row's fragment is handed to the scan field and the layout comes from the
        // input's settings; parentElement must be non-null because it is dereferenced here.
        super(parentElement.fragment, InputViews.getLayoutRes(spidInput), spidInput.getValue());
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
        // Always returns the owning row, not the element passed to setClickedElement.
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
        // Reloading replaces the text with the new input's current value.
        setValue(input.getValue());
    }

    @Override
    public RibSource<?, ?> getState() {
        return this;
    }

    @Override
    public View findOverlayView(FrameLayout parent) {
        View findViewById;
        if (parent != null) {
            findViewById = parent.findViewById(R.id.click_interceptor);
        } else {
            findViewById = null;
        }
        return findViewById;
    }
}
