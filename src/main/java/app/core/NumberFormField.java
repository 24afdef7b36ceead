/*
 * Single-line text input row with only a hint and the NUMBER input type; its other arguments and
 * mask 3068 match EmailFormField apart from the layout and input type.
 */
package app.core;

import com.creatis_prod.bad.R;

import org.jetbrains.annotations.NotNull;

public final class NumberFormField extends FormTextInputItem {
    public NumberFormField(@NotNull String hint) {
        super(
                R.layout.re_element_item_form_textinput_single,
                hint,
                null,
                null,
                null,
                null,
                false,
                null,
                FormScreenState.InputType.NUMBER,
                false,
                3068
        );
    }
}
