/*
 * Builds an analytics screen event from a screen name and a string resource id. It resolves that
 * resource and a second fixed resource through the application, then passes both labels to
 * Analytics.buildScreenEvent.
 */
package app.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ScreenFactory extends Lambda implements Function2 {
    public static final ScreenFactory INSTANCE = new ScreenFactory();

    @Override
    public Object invoke(Object screenName, Object res) {
        // The resource id may arrive as any Number, so it is narrowed to int before delegating.
        return this.invoke((String)screenName, ((Number)res).intValue());
    }

    public final Unit invoke(String screenName, int res) {
        Intrinsics.checkParameterIsNotNull(screenName, "screenName");
        String label = App.application.getString(res);
        Intrinsics.checkExpressionValueIsNotNull(label, "EIApplication.getApplication().getString(res)");
        String extraLabel = App.application.getString(2131821517);
        Intrinsics.checkExpressionValueIsNotNull(extraLabel, "EIApplication.getApplication().getString(res)");
        return Analytics.buildScreenEvent(screenName, label, extraLabel);
    }

    ScreenFactory() {
        super(2);
    }
}
