/*
 * Fallback label provider that ErrorFragment.newInstance uses when no messageProvider is given. It
 * ignores the error's content and always returns the same application string resource, read
 * through the App singleton.
 */
package app.core;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

final class DefaultMessageProvider extends Lambda<String> implements Function1<ReactiveStreamError, String> {
    DefaultMessageProvider() {
        super(1);
    }

    @Override
    public final String invoke(ReactiveStreamError it) {
        Intrinsics.checkNotNullParameter(it, "it");
        App app = App.instance;
        String resource = app.getString(2131821981);
        Intrinsics.checkNotNullExpressionValue(resource, "EIApplication.getApplication().getString(res)");
        return resource;
    }

    public static final DefaultMessageProvider INSTANCE = new DefaultMessageProvider();
}
