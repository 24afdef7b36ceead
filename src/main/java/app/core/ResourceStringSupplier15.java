/*
 * Returns one string resource, looked up on App.instance anew at each invoke of the shared
 * INSTANCE, so App.instance must be set first; a null lookup fails the not-null check.
 */
package app.core;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

final class ResourceStringSupplier15 extends Lambda<String> implements Function0<String> {
    public static final ResourceStringSupplier15 INSTANCE = new ResourceStringSupplier15();

    @Override
    public final String invoke() {
        String string = App.instance.getString(2131822957);
        Intrinsics.checkNotNullExpressionValue(string, "EIApplication.getApplication().getString(res)");
        return string;
    }

    ResourceStringSupplier15() {
        super(0);
    }
}
