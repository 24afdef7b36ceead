/*
 * Title function for the rules screen. It is a single shared instance that ignores the activity
 * passed in and always returns the same fixed French string.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class RulesTitleProvider extends Lambda<String> implements Function1<SingleFragmentActivity6, String> {
    public static final RulesTitleProvider INSTANCE = new RulesTitleProvider();

    RulesTitleProvider() {
        super(1);
    }

    @Override
    public final String invoke(SingleFragmentActivity6 it) {
        Intrinsics.checkNotNullParameter(it, "it");
        // The check is made against a literal, so it cannot fail.
        Intrinsics.checkNotNullExpressionValue("Gestion des règles", "EIApplication.getResourc…R.string.pfm_rules_title)");
        return "Gestion des règles";
    }
}
