/*
 * Accepts only Strings that parse as a number within optional inclusive bounds; a null bound
 * leaves that side open.
 */
package app.core;

import kotlin.text.StringsKt;

public final class NumericRangeRule
extends Rule {
    private final Double minValue;
    private final Double maxValue;

    public NumericRangeRule() {
        // defaults 7 sets all three bits, so both bounds and the message are null and any number
        // that parses passes.
        this(null, null, null, 7);
    }

    public NumericRangeRule(Double min, Double max, String message, int defaults) {
        this((defaults & 1) != 0 ? null : min, (defaults & 2) != 0 ? null : max, (defaults & 4) != 0 ? null : message);
    }

    private NumericRangeRule(Double min, Double max, String message) {
        super(message);
        this.minValue = min;
        this.maxValue = max;
    }

    @Override
    public final boolean validate(Object object) {
        if (object instanceof String) {
            // A decimal comma is accepted as well as a decimal point
            Double number = StringsKt.toDoubleOrNull(StringsKt.replace((String)object, ",", ".", false));
            if (number != null) {
                double value = number.doubleValue();
                if (this.minValue == null || !(value < this.minValue.doubleValue())) {
                    Double max = this.maxValue;
                    if (max == null || !(value > max.doubleValue())) {
                        return true;
                    }
                }
            }
        }
        // Non-Strings, unparsable text and out-of-range numbers all return false here; with min 0,
        // "-1" fails.
        return false;
    }
}
