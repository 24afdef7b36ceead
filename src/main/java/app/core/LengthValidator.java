/*
 * Accepts a String whose length lies within the optional inclusive bounds minLength and maxLength;
 * non-String values, including null, fail.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class LengthValidator extends Rule {
    private final Integer maxLength;
    private final Integer minLength;

    public LengthValidator() {
        this(null, null, null, 7);
    }

    public LengthValidator(Integer minLength, Integer maxLength, String errorMessage) {
        super(errorMessage);
        this.minLength = minLength;
        this.maxLength = maxLength;
    }

    /**
     * Bits 1, 2 and 4 of defaults set minLength, maxLength and errorMessage to null; the
     * no-argument constructor passes 7, so it has no bounds and every String passes.
     */
    public LengthValidator(Integer minLength, Integer maxLength, String errorMessage, int defaults) {
        this((defaults & 1) != 0 ? null : minLength, (defaults & 2) != 0 ? null : maxLength, (defaults & 4) != 0 ? null : errorMessage);
    }

    @Override
    public final boolean validate(Object value) {
        if (value instanceof String) {
            Integer num = this.minLength;
            // A null bound is skipped. For example, min 3 and max 5 accept "abcd" but reject "ab"
            // and "abcdef".
            if (num == null || Intrinsics.compare(((String) value).length(), num.intValue()) >= 0) {
                Integer num2 = this.maxLength;
                if (num2 == null || Intrinsics.compare(((String) value).length(), num2.intValue()) <= 0) {
                    return true;
                }
            }
        }
        return false;
    }
}
