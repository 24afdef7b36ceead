/*
 * A function singleton that ignores its activity argument and always returns an empty string.
 * PermissionActivity2 passes it to its base class constructor.
 */
package app.core;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class DefaultTransitionHandler extends Lambda<String> implements Function1<SingleFragmentActivity6, String> {
    public static final DefaultTransitionHandler INSTANCE = new DefaultTransitionHandler();

    DefaultTransitionHandler() {
        super(1);
    }

    @Override
    public final String invoke(SingleFragmentActivity6 it) {
        return "";
    }
}
