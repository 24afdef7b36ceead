/*
 * Builds a table from each BBSpanType ordinal to the case number that BBCodeTextView switches on,
 * so its cases do not depend on declaration order. For example, EMPHASIS (ordinal 0) maps to 1,
 * and IMAGE (ordinal 3) maps to 5.
 */
package app.core;

/** Maps {@link BBCodeParser.BBSpanType} ordinals to the case labels used by {@link BBCodeTextView}. */
public final class SpanTypeSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // Sized by values(), so every constant has a slot. A constant without an entry maps to 0.
        int[] iArr = new int[BBCodeParser.BBSpanType.values().length];
        $EnumSwitchMapping$0 = iArr;
        iArr[BBCodeParser.BBSpanType.EMPHASIS.ordinal()] = 1;
        $EnumSwitchMapping$0[BBCodeParser.BBSpanType.BOLD.ordinal()] = 2;
        $EnumSwitchMapping$0[BBCodeParser.BBSpanType.STRONG.ordinal()] = 3;
        $EnumSwitchMapping$0[BBCodeParser.BBSpanType.ALERT.ordinal()] = 4;
        $EnumSwitchMapping$0[BBCodeParser.BBSpanType.IMAGE.ordinal()] = 5;
        $EnumSwitchMapping$0[BBCodeParser.BBSpanType.ITALICIZED.ordinal()] = 6;
        $EnumSwitchMapping$0[BBCodeParser.BBSpanType.UNDERLINED.ordinal()] = 7;
    }
}
