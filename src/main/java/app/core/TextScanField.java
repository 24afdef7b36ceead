/*
 * Text form field backed by an EditText and a button that starts CameraPermissionActivity from the
 * owning fragment. The value is read from and written to the EditText alone. The button only
 * launches the activity with request code 1, and nothing here reads that result back into the
 * field. Both views are found by fixed ids rather than by the inputId given to the base class.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public class TextScanField extends RibSource {

    /**
     * Descriptors for the two lookups: index 0 is the EditText and 1 is the scan button.
     */
    private static KProperty[] delegates = {(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(TextScanField.class), "editText",
            "getEditText()Landroid/widget/EditText;")),
            (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(TextScanField.class), "scanButton", "getScanButton()Landroid/widget/Button;"))};
    private final Fragment fragment;
    private final ViewFinder editTextDelegate;
    private final ViewFinder scanButtonDelegate;

    @Override
    public final View getInput() {
        return (View) (EditText) this.editTextDelegate.getValue(delegates[0]);
    }

    @Override
    public final void setInputValue(Object value) {
        String text = (String) value;
        EditText editField = (EditText)this.editTextDelegate.getValue(delegates[0]);
        if (editField != null) {
            // A null value is passed straight to setText.
            editField.setText((CharSequence)text);
        }
    }

    @Override
    public final Object readInputValue() {
        // Null when no view exists; otherwise the current text, which may be empty.
        return this.readText();
    }

    public TextScanField(Fragment fragment, int editTextInputId, String defaultValue) {
        this(fragment, editTextInputId, defaultValue, (String)null);
    }

    private TextScanField(Fragment fragment, int editTextInputId, String defaultValue, String title) {
        super(editTextInputId, (String)null, defaultValue, null, 0, 0, 0, 0, 248);
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        this.fragment = fragment;
        // Both views are looked up by fixed ids, not by editTextInputId.
        this.editTextDelegate = new ViewFinder(com.creatis_prod.bad.R.id.spid_technical_input, this);
        this.scanButtonDelegate = new ViewFinder(com.creatis_prod.bad.R.id.spid_technical_scan_bar_code_button, this);
    }

    private final String readText() {
        EditText editTextField = (EditText)this.editTextDelegate.getValue(delegates[0]);
        Editable keywords = editTextField != null ? editTextField.getText() : null;
        return keywords != null ? keywords.toString() : null;
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup viewGroup) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        View parent = super.createView(inflater, viewGroup);
        Button buttonField = (Button)this.scanButtonDelegate.getValue(delegates[1]);
        if (buttonField != null) {
            Context context = App.instance;
            // The label comes from App.instance using a fixed string resource id, not from the
            // fragment's context.
            String label = context.getString(2131822016);
            Intrinsics.checkExpressionValueIsNotNull(label, "EIApplication.getApplication().getString(res)");
            buttonField.setText((CharSequence)label);
        }

        // The button is looked up again, and both steps are skipped when it is absent.
        buttonField = (Button)scanButtonDelegate.getValue(delegates[1]);
        if (buttonField != null) {
            TextScanField scanDelegate = this;
            buttonField.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
                public final void onClick(View clicked) {
                    launchScan(scanDelegate);
                }
            }));
        }

        return parent;
    }

    public static final void launchScan(TextScanField scanField) {
        CameraPermissionActivity.Companion companion = CameraPermissionActivity.Companion;
        Fragment fragment = scanField.fragment;
        // Nothing starts when the fragment has no activity, as when it is not attached.
        if (fragment != null) {
            FragmentActivity activity = fragment.getActivity();
            if (activity != null) {
                // Request code 1 is what the fragment's onActivityResult receives with the result.
                fragment.startActivityForResult(new Intent((Context) activity, CameraPermissionActivity.class), 1);
            }
        }
    }

}
