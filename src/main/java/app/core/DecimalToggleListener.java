package app.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Two-argument callback that opens the parent's time picker with the current time and the callback
 * that receives the chosen time.
 */
final class DecimalToggleListener
        extends Lambda
        implements Function2 {

    private final ItemElement parentElement;

    @Override
    public final Object invoke(Object date, Object callback) {
        // Bridges the erased Function2 signature to the typed overload and always returns Unit.
        invoke((DateValue) date, (Function1) callback);
        return Unit.INSTANCE;
    }

    public final void invoke(DateValue flexDate, Function1<? super DateValue, Unit> callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        // flexDate is not checked, so the picker receives null when no date is set yet.
        parentElement.fragment.loadDocument(flexDate, callback);
    }

    DecimalToggleListener(ItemElement itemElement) {
        super(2);
        this.parentElement = itemElement;
    }
}
