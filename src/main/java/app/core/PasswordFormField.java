/*
 * Login text input with the password drawable and the PASSWORD input type, otherwise built like
 * NumericLoginFormField with the same layout and mask 3060.
 */
package app.core;

import com.creatis_prod.bad.R;

import org.jetbrains.annotations.NotNull;

public final class PasswordFormField extends FormTextInputItem {

    public PasswordFormField(@NotNull String hint) {
        super(
                R.layout.re_element_login_form_textinput,
                hint,
                null,
                R.drawable.re_ic_password,
                null,
                null,
                false,
                null,
                FormScreenState.InputType.PASSWORD,
                false,
                3060
        );
    }
}
