/*
 * A single shared title function for SingleFragmentActivity6 that always returns the same
 * application string. It checks only that the activity it is given is not null.
 */
package app.core;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

final class TitleFromResource extends Lambda<String> implements Function1<SingleFragmentActivity6, String> {
    public static final TitleFromResource INSTANCE = new TitleFromResource();

    TitleFromResource() {
        super(1);
    }

    @Override
    public final String invoke(SingleFragmentActivity6 activity) {
        // The activity is used only for this null check; the title does not depend on it.
        Intrinsics.checkNotNullParameter(activity, "it");
        String string = App.instance.getString(2131823361);
        Intrinsics.checkNotNullExpressionValue(string, "EIApplication.getApplication().getString(res)");
        return string;
    }
}
