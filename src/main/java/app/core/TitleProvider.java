/*
 * Provides an error fragment whose error carries a message read from a string resource. It also
 * holds three singleton function objects, each mapping a host activity to a title string. Tabs
 * asks FragmentNavigator for the activity's title. FlowHost and SecurityPush return fixed string
 * resources, and FlowHost does not read its host.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;
import androidx.appcompat.app.AppCompatActivity;
import com.ei.controls.activities.ReTabsFragmentActivity;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import com.creatis_prod.bad.R;

public final class TitleProvider extends ErrorFragment {

    @Override
    public final ReactiveStreamError getError() {
        // The string is resolved on each call and passed as the third argument, after null and -1.
        String string = App.application.getString(2131822481);
        Intrinsics.checkNotNullExpressionValue(string, "EIApplication.getApplication().getString(res)");
        return new ReactiveStreamError(null, -1, string);
    }

public static final class Tabs extends Lambda<String> implements Function1<ReTabsFragmentActivity, String> {
    public static final Tabs INSTANCE = new Tabs();

    @Override
    public final String invoke(ReTabsFragmentActivity it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return FragmentNavigator.getTitle((AppCompatActivity) it);
    }

    Tabs() {
        // super(1) declares the function's arity of one parameter, matching Function1.
        super(1);
    }
}

public static final class FlowHost extends Lambda<String> implements Function1<SingleFragmentActivity6, String> {
    public static final FlowHost INSTANCE = new FlowHost();

    @Override
    public final String invoke(SingleFragmentActivity6 host) {
        // host is neither read nor null-checked, unlike the parameters of the other two functions.
        String value = App.instance.getString(2131822012);
        return value;
    }

    FlowHost() {
        super(1);
    }
}

public static final class SecurityPush extends Lambda<String> implements Function1<SingleFragmentActivity6, String> {
    public static final SecurityPush INSTANCE = new SecurityPush();

    SecurityPush() {
        super(1);
    }

    @Override
    public final String invoke(SingleFragmentActivity6 it) {
        Intrinsics.checkNotNullParameter(it, "it");
        String string = App.instance.getString(R.string.activity_security_push_title);
        Intrinsics.checkNotNullExpressionValue(string, "EIApplication.getApplication().getString(res)");
        return string;
    }
}
}
