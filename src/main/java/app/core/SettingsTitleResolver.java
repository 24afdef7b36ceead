/*
 * Stateless title function for SettingsActivity. It ignores the activity passed in and returns a
 * fixed string resource from the application context. It reads the same resource id as
 * StatusTitleResolver, so both screens share one title.
 */
package app.core;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

final class SettingsTitleResolver extends Lambda<String> implements Function1<SingleFragmentActivity6, String> {
    public static final SettingsTitleResolver INSTANCE = new SettingsTitleResolver();

    SettingsTitleResolver() {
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
