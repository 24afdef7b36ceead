/*
 * A singleton title provider for RibMailScreen. Given the hosting activity, it returns a fixed
 * title string and uses the activity only for the non-null check.
 */
package app.core;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class RibMailTitle extends Lambda<String> implements Function1<SingleFragmentActivity6, String> {
    public static final RibMailTitle INSTANCE = new RibMailTitle();

    @Override
    public final String invoke(SingleFragmentActivity6 it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        String title = "Envoi de RIB par mail";
        Intrinsics.checkExpressionValueIsNotNull(title, "it.getString(R.string.rib_share_title)");
        return title;
    }

    RibMailTitle() {
        super(1);
    }
}
