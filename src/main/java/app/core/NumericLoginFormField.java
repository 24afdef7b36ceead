/*
 * Login text input with the profile drawable and the NUMERIC_LOGIN input type. Its mask 3060
 * matches PasswordFormField, which likewise passes a drawable as the fourth argument.
 */
package app.core;

import com.creatis_prod.bad.R;

import org.jetbrains.annotations.NotNull;

public final class NumericLoginFormField extends FormTextInputItem {

    public NumericLoginFormField(@NotNull String hint) {
        super(
                R.layout.re_element_login_form_textinput,
                hint,
                null,
                R.drawable.re_ic_profile,
                null,
                null,
                false,
                null,
                FormScreenState.InputType.NUMERIC_LOGIN,
                false,
                3060
        );
    }
}
