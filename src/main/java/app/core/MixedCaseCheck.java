/*
 * Singleton predicate that accepts a string only when it holds both a lowercase and an uppercase
 * letter.
 */
package app.core;

import kotlin.text.Regex;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class MixedCaseCheck extends Lambda implements Function1 {
    public static final MixedCaseCheck INSTANCE = new MixedCaseCheck();

    @Override
    public final Object invoke(Object value) {
        return invoke((String) value);
    }

    public final boolean invoke(String it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        Regex lowerCase = new Regex("(.*[a-z].*)");
        Regex upperCase = new Regex("(.*[A-Z].*)");
        CharSequence sequence = (CharSequence) it;
        // Only ASCII letters count: "aB" is true and "ab" is false, and accented letters such as é
        // match neither class.
        return lowerCase.containsMatchIn(sequence) && upperCase.containsMatchIn(sequence);
    }

    MixedCaseCheck() {
        super(1);
    }
}
