/*
 * Rule that passes or fails a value by calling a predicate supplied by the caller.
 */
package app.core;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class PredicateRule
extends Rule {
    private final Function1<Object, Boolean> predicate;

    public PredicateRule(Function1<Object, Boolean> isValid, String message) {
        super(message);
        Intrinsics.checkNotNullParameter(isValid, "isValid");
        this.predicate = isValid;
    }

    @Override
    public final boolean validate(Object object) {
        boolean result = false;
        // Null fails without calling the predicate, so the predicate is never given null.
        if (object != null) {
            if (this.predicate.invoke(object).booleanValue()) {
                result = true;
            }
            return result;
        }
        return false;
    }
}
