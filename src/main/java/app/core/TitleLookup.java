/*
 * Shared title function for the DocumentListFragment activity: after rejecting a null activity, it
 * reads the titleFactures string from the application object rather than from the activity, and
 * throws if that lookup returns null.
 */
package app.core;

import com.creatis_prod.bad.R;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class TitleLookup extends Lambda<String> implements Function1<SingleFragmentActivity6, String> {
    public static final TitleLookup INSTANCE = new TitleLookup();

    TitleLookup() {
        super(1);
    }

    @Override
    public final String invoke(SingleFragmentActivity6 receiver) {
        Intrinsics.checkParameterIsNotNull(receiver, "it");
        String application = App.application.getString(R.string.titleFactures);
        Intrinsics.checkExpressionValueIsNotNull(application, "EIApplication.getApplication().getString(res)");
        return application;
    }
}
