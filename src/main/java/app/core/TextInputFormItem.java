/*
 * Form text item laid out in a material TextInputLayout. The title and hint are kept in this
 * class, as hintText and placeholder, rather than in the parent, and updateHintState applies them
 * whenever either changes and once the view is built. With a placeholder, the field shows it as
 * its hint under a separate title view; without one, the title becomes the layout's floating hint.
 * setError shows an error on the layout and turns error display on only for non-blank text.
 */
package app.core;

import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.creatis_prod.bad.R;
import com.google.android.material.textfield.TextInputLayout;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlin.text.StringsKt;

public class TextInputFormItem
extends FormScreenState {
    /**
     * Property references used as lookup keys: index 0 for the TextInputLayout, index 1 for the
     * title view.
     */
    public static final KProperty[] delegates2;
    private String error;
    final ViewFinder hintTitleProvider;
    private String hintText;
    private String placeholder;
    public final ViewFinder textInputLayoutProvider;

    static {
        PropertyReference1Impl layoutReference = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(TextInputFormItem.class), "textInputLayout", "getTextInputLayout()Lcom/google/android/material/textfield/TextInputLayout;");
        PropertyReference1Impl hintTitleReference = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(TextInputFormItem.class), "hintTitle", "getHintTitle()Landroid/widget/TextView;");
        delegates2 = new KProperty[]{Reflection.property1(layoutReference), Reflection.property1(hintTitleReference)};
    }

    /**
     * Same mask scheme as FormScreenState. 0x2, 0x4 and 0x8 null the title, subtitle and hint,
     * 0x20 forces InputType.DEFAULT and 0x40 drops maxLength; extraText is always null here.
     */
    public TextInputFormItem(int id, String title, String subtitle, String hint, InputType inputType, Integer maxLength, int defaults) {
        this(id, (defaults & 2) != 0 ? null : title, (defaults & 4) != 0 ? null : subtitle, (defaults & 8) != 0 ? null : hint, null, (defaults & 32) != 0 ? InputType.DEFAULT : inputType, (defaults & 64) != 0 ? null : maxLength);
    }

    public TextInputFormItem(int id, String title, String subtitle, String hint, String extraText, InputType inputType, Integer maxLength) {
        // Passes 128 (0x80), so the parent ignores the 0 input id and uses
        // R.id.lisa_form_item_input; every other value passes through unchanged.
        super(id, title, subtitle, hint, extraText, inputType, maxLength, 0, 128);
        Intrinsics.checkNotNullParameter((Object)inputType, "inputType");
        this.textInputLayoutProvider = new ViewFinder<>(R.id.lisa_form_item_text_input_layout, this);
        this.hintTitleProvider = new ViewFinder<>(this.getTitleId(), this);
        // Copies the values the parent constructor stored. From here on, getTitle and getHint read
        // these fields, so later changes must go through setTitle and setHint.
        this.hintText = super.getTitle();
        this.placeholder = super.getHint();
    }

    /**
     * Both updates need the layout; before createView only the field is stored, and createView
     * does not apply it again.
     */
    public final void setError(String error) {
        this.error = error;
        TextInputLayout textInputLayout = (TextInputLayout)this.textInputLayoutProvider.getValue(delegates2[0]);
        if (textInputLayout != null) {
            textInputLayout.setError((CharSequence)this.error);
        }
        if ((textInputLayout = (TextInputLayout)this.textInputLayoutProvider.getValue(delegates2[0])) != null) {
            String current = this.error;
            // Error display is on only for non-blank text; null, "" and "   " turn it off.
            boolean enabled = !(current == null || StringsKt.isBlank((CharSequence)current));
            textInputLayout.setErrorEnabled(enabled);
        }
    }

    @Override
    public final String getTitle() {
        return this.hintText;
    }

    @Override
    public final void setTitle(String title) {
        // Updates only this class's copy of the title and refreshes the layout.
        this.hintText = title;
        this.updateHintState();
    }

    @Override
    public final String getHint() {
        return this.placeholder;
    }

    @Override
    public final void setHint(String hint) {
        // Also reached from FormScreenState.createView and from the GroupingTextWatcher
        // constructor, because both call setHint.
        this.placeholder = hint;
        this.updateHintState();
    }

    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // The parent's createView already runs setHint once, and through it updateHintState.
        View view = super.createView(layoutInflater, viewGroup);
        TextInputLayout textInputLayout = (TextInputLayout)this.textInputLayoutProvider.getValue(delegates2[0]);
        // Everything below needs the layout; without it, the item keeps only the parent's setup.
        if (textInputLayout != null) {
            // Hint animation is enabled only 500 ms after the view is built, posted to the layout's view
            textInputLayout.postDelayed(new HintAnimationTask(textInputLayout), 500L);
            EditText input = this.getEditText();
            if (input != null) {
                input.setTag(458219874, textInputLayout);
            }
            Integer maxLength = this.getMaxLength();
            // Applies the same length limit as the parent, replacing the input's filter array.
            if (maxLength != null) {
                int n = maxLength.intValue();
                EditText editText = this.getEditTextOrNull();
                if (editText != null) {
                    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(n)});
                }
            }
            this.updateHintState();
        }
        return view;
    }

    // With a placeholder the title is shown in its own view above the field, otherwise as the floating hint
    private final void updateHintState() {
        // Returns early while the view does not exist, so setters called earlier only store their
        // values.
        TextInputLayout textInputLayout = (TextInputLayout)this.textInputLayoutProvider.getValue(delegates2[0]);
        if (textInputLayout == null) {
            return;
        }
        // Placeholder case: the title view is shown with hintText, the floating hint is off, and
        // the placeholder appears inside the field.
        if (this.placeholder != null) {
            TextView hintTitle = (TextView)this.hintTitleProvider.getValue(delegates2[1]);
            if (hintTitle != null) {
                Intrinsics.checkNotNullParameter(hintTitle, "$this$setVisible");
                hintTitle.setVisibility(View.VISIBLE);
            }
            if ((hintTitle = (TextView)this.hintTitleProvider.getValue(delegates2[1])) != null) {
                hintTitle.setText((CharSequence)this.hintText);
            }
            textInputLayout.setHintEnabled(false);
            EditText editText = this.getEditText();
            if (editText != null) {
                editText.setHint((CharSequence)this.placeholder);
            }
            if ((editText = this.getEditText()) != null) {
                // The title is marked selected while the input has focus and unselected when focus
                // leaves.
                editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public final void onFocusChange(View view, boolean hasFocus) {
                        TextView title = (TextView)TextInputFormItem.this.hintTitleProvider.getValue(TextInputFormItem.delegates2[1]);
                        if (title != null) {
                            title.setSelected(hasFocus);
                        }
                    }
                });
            }
            // this.view is the item's root view from the parent; it is focusable in this mode and
            // not in the other.
            View itemView = this.view;
            if (itemView != null) {
                itemView.setFocusable(true);
            }
            // Hides the layout from accessibility; the placeholder becomes the input's content
            // description
            textInputLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            if ((editText = this.getEditText()) != null) {
                editText.setContentDescription((CharSequence)this.placeholder);
            }
        } else {
            // No placeholder: the title view is hidden and hintText becomes the floating hint,
            // which is turned off when hintText is null.
            TextView hintTitle = (TextView)this.hintTitleProvider.getValue(delegates2[1]);
            if (hintTitle != null) {
                Intrinsics.checkNotNullParameter(hintTitle, "$this$setVisible");
                hintTitle.setVisibility(View.GONE);
            }
            textInputLayout.setHintEnabled(this.hintText != null);
            textInputLayout.setHint((CharSequence)this.hintText);
            View itemView = this.view;
            if (itemView != null) {
                itemView.setFocusable(false);
            }
            // Makes the layout important for accessibility again
            textInputLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            // Here the input is reached through the layout and described by the title, which is
            // null when there is no title.
            EditText editText = textInputLayout.getEditText();
            if (editText != null) {
                editText.setContentDescription((CharSequence)this.hintText);
            }
        }
    }

}
