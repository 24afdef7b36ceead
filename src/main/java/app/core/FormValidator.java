package app.core;

import android.util.Patterns;

/**
 * Accepts a value only when it is an e-mail address.
 */
public final class FormValidator extends Validator {
    @Override
    public final boolean validate(Object object, ResourceUtils fragmentHelpers) {
        return object != null && Patterns.EMAIL_ADDRESS.matcher(String.valueOf(object)).matches();
    }
}
