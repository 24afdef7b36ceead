/*
 * Stateless title function for WelcomeWorkflowActivity that ignores its argument and returns the
 * app_name string. That string is taken from an R class in another package rather than this app's
 * own resources.
 */
package app.core;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

final class WelcomeTitleResolver extends Lambda<String> implements Function1<SingleFragmentActivity6, String> {
    public static final WelcomeTitleResolver INSTANCE = new WelcomeTitleResolver();

    WelcomeTitleResolver() {
        super(1);
    }

    @Override
    public final String invoke(SingleFragmentActivity6 titleContext) {
        Intrinsics.checkNotNullParameter(titleContext, "it");
        String string = App.application.getString(com.foxit.uiextensions.R.string.app_name);
        Intrinsics.checkNotNullExpressionValue(string, "EIApplication.getApplication().getString(res)");
        return string;
    }
}
