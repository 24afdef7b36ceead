/*
 * Gives the title for the payment menu entry. A single shared instance, given the hosting
 * activity, returns a fixed label instead of reading a resource.
 */
package app.core;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class PaymentMenuLabel extends Lambda<String> implements Function1<SingleFragmentActivity6, String> {
    public static final PaymentMenuLabel INSTANCE = new PaymentMenuLabel();

    PaymentMenuLabel() {
        super(1);
    }

    @Override
    public final String invoke(SingleFragmentActivity6 it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        // The label is a literal; the activity argument is only null-checked.
        String string = "Règlement par CB";
        Intrinsics.checkExpressionValueIsNotNull(string, "it.getString(R.string.menu_pcb)");
        return string;
    }
}
