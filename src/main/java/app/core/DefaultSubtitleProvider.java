/*
 * Shared title provider that BaseSecureActivity uses when bit 4 of its defaults mask is set. It
 * returns the same application string for any activity, after checking that the activity argument
 * is not null.
 */
package app.core;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

final class DefaultSubtitleProvider extends Lambda<String> implements Function1<SingleFragmentActivity6, String> {
    public static final DefaultSubtitleProvider INSTANCE = new DefaultSubtitleProvider();

    @Override
    public final String invoke(SingleFragmentActivity6 singleFragmentActivity) {
        Intrinsics.checkNotNullParameter(singleFragmentActivity, "it");
        String string = App.application.getString(2131822892);
        Intrinsics.checkNotNullExpressionValue(string, "EIApplication.getApplication().getString(res)");
        return string;
    }

    DefaultSubtitleProvider() {
        super(1);
    }
}
