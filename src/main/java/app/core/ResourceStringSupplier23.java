/*
 * Returns one string resource, looked up on App.instance anew at each invoke of the shared
 * INSTANCE, so App.instance must be set first; it reads the same id as ResourceStringSupplier33.
 */
package app.core;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

final class ResourceStringSupplier23 extends Lambda<String> implements Function0<String> {
    public static final ResourceStringSupplier23 INSTANCE = new ResourceStringSupplier23();

    @Override
    public final String invoke() {
        String string = App.instance.getString(2131822971);
        Intrinsics.checkNotNullExpressionValue(string, "EIApplication.getApplication().getString(res)");
        return string;
    }

    ResourceStringSupplier23() {
        super(0);
    }
}
