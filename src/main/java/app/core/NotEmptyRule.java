/*
 * Passes a non-empty String or any non-null non-String value. Null and "" fail, while "  " passes
 * because only the length is checked.
 */
package app.core;

public final class NotEmptyRule
extends Rule {
    public NotEmptyRule() {
        // Chains through the private constructor to a null message.
        this((byte)0);
    }

    private NotEmptyRule(byte b) {
        this((String)null);
    }

    public NotEmptyRule(String message) {
        super(message);
    }

    @Override
    public final boolean validate(Object object) {
        boolean isString = object instanceof String;
        boolean result = false;
        boolean notNull = false;
        if (isString) {
            result = ((String)object).length() > 0;
        } else {
            if (object != null) {
                notNull = true;
            }
            result = notNull;
        }
        return result;
    }
}
