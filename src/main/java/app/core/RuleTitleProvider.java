/*
 * Title callback for RuleDetailActivity. It requires a non-null activity and returns an empty
 * string for every activity, so this provider never contributes title text.
 */
package app.core;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

final class RuleTitleProvider extends Lambda<String> implements Function1<SingleFragmentActivity6, String> {

    public static final RuleTitleProvider INSTANCE = new RuleTitleProvider();

    RuleTitleProvider() {
        super(1);
    }

    @Override
    public String invoke(SingleFragmentActivity6 activity) {
        Intrinsics.checkParameterIsNotNull(activity, "it");

        return "";
    }
}
