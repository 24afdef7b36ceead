/*
 * Base for form dialogs: supplies the form layout and the layouts for the cancel and validate
 * buttons. After the base handling of an element change, it passes the current elements to
 * FragmentNavigator.getRegistryEntry.
 */
package app.core;

import com.creatis_prod.bad.R;

public abstract class FormFragment extends ValidatedDialog {
    @Override
    public int getLayoutResId() {
        return R.layout.re_fragment_form_layout;
    }

    @Override
    public int getCancelButtonId() {
        // Returns a layout resource, not a view id, from the base class's button hook.
        return R.layout.re_element_formitem_button_cancel;
    }

    @Override
    public int getValidateButtonId() {
        return R.layout.re_element_formitem_button_validate;
    }

    @Override
    public void onElementsChanged() {
        super.onElementsChanged();
        FragmentNavigator.getRegistryEntry(this.getElements());
    }
}
