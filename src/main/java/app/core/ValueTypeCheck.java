/*
 * Singleton predicate that accepts only PasswordRuleView instances.
 */
package app.core;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ValueTypeCheck extends Lambda implements Function1 {
    public static final ValueTypeCheck INSTANCE = new ValueTypeCheck();

    public final boolean matches(Object value) {
        return value instanceof PasswordRuleView;
    }

    public ValueTypeCheck() {
        super(1);
    }

    @Override
    public final Object invoke(Object value) {
        // null and any other type give false; the result is boxed to fit the Function1 contract.
        return matches(value);
    }
}
