/*
 * Returns one string resource, looked up on App.instance anew at each invoke of the shared
 * INSTANCE, so App.instance must be set first; a null lookup fails the not-null check.
 */
package app.core;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

final class ResourceStringSupplier22 extends Lambda<String> implements Function0<String> {
    public static final ResourceStringSupplier22 INSTANCE = new ResourceStringSupplier22();

    @Override
    public final String invoke() {
        String string = App.instance.getString(2131822040);
        Intrinsics.checkNotNullExpressionValue(string, "EIApplication.getApplication().getString(res)");
        return string;
    }

    ResourceStringSupplier22() {
        super(0);
    }
}
