/*
 * Singleton predicate that accepts strings of at least eight characters.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class MinLengthCheck extends Lambda implements Function1 {
    public static final MinLengthCheck INSTANCE = new MinLengthCheck();

    @Override
    public final Object invoke(Object value) {
        return invoke((String) value);
    }

    public final boolean invoke(String it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        // Length counts UTF-16 units: "abcd1234" (8) passes and "abc1234" (7) fails.
        return it.length() >= 8;
    }

    MinLengthCheck() {
        super(1);
    }
}
