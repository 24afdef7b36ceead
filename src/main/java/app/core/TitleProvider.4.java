package app.core;

import com.creatis_prod.bad.R;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Stateless singleton. The ScreenContext must be non-null but is otherwise ignored, and every call
 * returns the same string resource.
 */
final class TitleProvider extends Lambda<String> implements Function1<ScreenContext, String> {
    public static final TitleProvider INSTANCE = new TitleProvider();

    TitleProvider() {
        super(1);
    }

    @Override
    public final String invoke(ScreenContext it) {
        Intrinsics.checkNotNullParameter(it, "it");
        String string = EIApplication.instance.getString(R.string.activity_security_push_title);
        Intrinsics.checkNotNullExpressionValue(string, "EIApplication.getApplication().getString(res)");
        return string;
    }
}
