/*
 * Gives the title for the resource page entry. Unlike the card-payment labels, which return
 * literals, it reads a string resource from the application instance.
 */
package app.core;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ResourceMenuLabel extends Lambda<String> implements Function1<SingleFragmentActivity6, String> {
    public static final ResourceMenuLabel INSTANCE = new ResourceMenuLabel();

    ResourceMenuLabel() {
        super(1);
    }

    @Override
    public final String invoke(SingleFragmentActivity6 it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        // The activity argument is only null-checked; the string comes from App.instance.
        String string = App.instance.getString(R.string.resource_page_title);
        Intrinsics.checkExpressionValueIsNotNull(string, "EIApplication.getApplication().getString(res)");
        return string;
    }
}
