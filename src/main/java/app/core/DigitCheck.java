/*
 * Singleton predicate that tells whether a string holds at least one digit; the Object overload
 * casts its argument and forwards it to the String one.
 */
package app.core;

import kotlin.text.Regex;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class DigitCheck extends Lambda implements Function1 {
    public static final DigitCheck INSTANCE = new DigitCheck();

    @Override
    public final Object invoke(Object value) {
        return invoke((String) value);
    }

    public final boolean invoke(String it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        // Without flags, \d matches ASCII 0-9 only, and the surrounding .* lets the digit sit
        // anywhere: "pass1" is true, "pass" false.
        return new Regex("(.*\\d.*)").containsMatchIn((CharSequence) it);
    }

    DigitCheck() {
        super(1);
    }
}
