/*
 * Returns the title stored under "EXTRA_ACTIVITY_TITLE" in the hosting activity's intent, or an
 * empty string when it is absent. TitledFragment passes the shared INSTANCE to its base as the
 * title function.
 */
package app.core;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class TitledFragmentTitleProvider extends Lambda<String> implements Function1<SingleFragmentActivity6, String> {
    public static final TitledFragmentTitleProvider INSTANCE = new TitledFragmentTitleProvider();

    TitledFragmentTitleProvider() {
        super(1);
    }

    @Override
    public final String invoke(SingleFragmentActivity6 activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        String stringExtra = activity.getIntent().getStringExtra("EXTRA_ACTIVITY_TITLE");
        return stringExtra == null ? "" : stringExtra;
    }
}
