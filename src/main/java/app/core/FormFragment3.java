/*
 * Supplies the layout and view ids that the FormFragment2 form builds its screen from, with
 * text-input fields and no title. It also makes the loader view, and spinners that list their
 * items through a ListPickerAdapter.
 */
package app.core;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public class FormFragment3 extends FormFragment2 {
    @Override
    public final int getFieldLayout() {
        return com.creatis_prod.bad.R.layout.re_compat_common_formitem_textinput;
    }

    public final boolean showsTitle() {
        return false;
    }

    @Override
    public final View createProgressView() {
        // Before the fragment is attached, getActivity gives null, so no loader view is made and
        // null is returned.
        Activity activity = getActivity();
        LayoutInflater layoutInflater = activity != null ? activity.getLayoutInflater() : null;
        if (layoutInflater != null) {
            return layoutInflater.inflate(com.creatis_prod.bad.R.layout.re_element_common_loader, null);
        }
        return null;
    }

    @Override
    public final <T> SpinnerHolder<T> createSpinner(String tag, List<T> itemsList, SpinnerHolder.SelectionCallback<T> listener) {
        // Each spinner uses the compat spinner layout, with its input view at the form item input
        // id. The tag and the listener are handed to registerSpinner unchanged.
        SpinnerHolder<T> spinnerField = registerSpinner(com.creatis_prod.bad.R.layout.re_element_compat_form_spinner, com.creatis_prod.bad.R.id.lisa_form_item_input, tag, (BaseAdapter) new ListPickerAdapter<>(itemsList), listener);
        // Throws if registerSpinner returned null, so callers never get a null holder.
        Intrinsics.checkExpressionValueIsNotNull(spinnerField, "addSpinner(R.layout.re_e…ter(itemsList), listener)");
        return spinnerField;
    }

    @Override
    public final int getLayoutId() {
        return com.creatis_prod.bad.R.layout.re_fragment_form_layout;
    }

    @Override
    public final int getHolderId() {
        return com.creatis_prod.bad.R.id.lisa_holder;
    }

    @Override
    public final int getButtonHolderId() {
        return com.creatis_prod.bad.R.id.lisa_button_holder;
    }

    @Override
    public final int getFieldColor() {
        return 2131099792;
    }
}
