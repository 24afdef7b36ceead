/*
 * Checks the length of a value's string form against optional bounds, where -1 turns a bound off.
 * Each failure adds a numeric code to fragmentHelpers.pendingIds.
 */
package app.core;

public final class LengthRangeValidator
extends Validator {
    private int minLength;
    private int maxLength;

    public LengthRangeValidator(int minLength, int maxLength) {
        this.minLength = minLength;
        this.maxLength = maxLength;
    }

    @Override
    public final boolean validate(Object object, ResourceUtils fragmentHelpers) {
        boolean result = true;
        // Null fails with code 5533 only when a minimum is set; with no minimum it passes.
        if (object == null) {
            if (this.minLength != -1) {
                fragmentHelpers.pendingIds.add(5533);
                return false;
            }
        } else {
            // Non-strings are measured through String.valueOf. For example, 12345 has length 5, so
            // with bounds 2 and 4 it adds 5532 and fails.
            String text = String.valueOf(object);
            int length = text.length();
            if (this.minLength != -1 && length < this.minLength) {
                fragmentHelpers.pendingIds.add(5531);
                result = false;
            }
            if (this.maxLength != -1 && length > this.maxLength) {
                fragmentHelpers.pendingIds.add(5532);
                return false;
            }
        }
        return result;
    }
}
