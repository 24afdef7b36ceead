/*
 * Accepts a value only when it is a Boolean equal to expected; any other type, and null, fails.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class BooleanValidator extends Rule {
    private final boolean expected;

    public BooleanValidator() {
        this(false, null, 3);
    }

    private BooleanValidator(boolean expected, String errorMessage) {
        super(errorMessage);
        this.expected = expected;
    }

    /**
     * Bit 1 of defaultsMask forces expected to true and bit 2 sets errorMessage to null; the
     * no-argument constructor passes 3, so it expects true and has no message.
     */
    public BooleanValidator(boolean expected, String errorMessage, int defaultsMask) {
        this((defaultsMask & 1) != 0 ? true : expected, (defaultsMask & 2) != 0 ? null : errorMessage);
    }

    @Override
    public final boolean validate(Object value) {
        if (value instanceof Boolean) {
            return Intrinsics.areEqual(value, Boolean.valueOf(this.expected));
        }
        return false;
    }
}
