/*
 * Stateless title function for StatusActivity that ignores its argument and returns a fixed string
 * resource. The id matches the one in SettingsTitleResolver, so both screens get the same title
 * text.
 */
package app.core;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

final class StatusTitleResolver extends Lambda<String> implements Function1<SingleFragmentActivity6, String> {
    public static final StatusTitleResolver INSTANCE = new StatusTitleResolver();

    StatusTitleResolver() {
        super(1);
    }

    @Override
    public final String invoke(SingleFragmentActivity6 titleContext) {
        Intrinsics.checkNotNullParameter(titleContext, "it");
        String string = App.application.getString(2131823963);
        Intrinsics.checkNotNullExpressionValue(string, "EIApplication.getApplication().getString(res)");
        return string;
    }
}
