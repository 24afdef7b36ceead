package app.core;

import kotlin.jvm.internal.Intrinsics;

/**
 * Checks String length against inclusive bounds. A null bound leaves that side open. With min 2
 * and max 4, "ab" and "abcd" pass and "a" fails.
 */
public final class LengthValidator extends Rule {
    private final Integer maxLength;
    private final Integer minLength;

    /**
     * Both bounds are null, so any String passes. Non-String values, including null, always fail.
     */
    public LengthValidator() {
        this(null, null, null, 7);
    }

    public LengthValidator(Integer minLength2, Integer maxLength2, String str) {
        super(str);
        this.minLength = minLength2;
        this.maxLength = maxLength2;
    }

    public LengthValidator(Integer num, Integer num2, String str, int i) {
        this((i & 1) != 0 ? null : num, (i & 2) != 0 ? null : num2, (i & 4) != 0 ? null : str);
    }

    @Override
    public final boolean validate(Object value) {
        if (value instanceof String) {
            Integer num = this.minLength;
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
