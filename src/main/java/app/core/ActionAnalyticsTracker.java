/*
 * Two-argument Kotlin function object, shared through a single INSTANCE, that unboxes a label
 * number and an action number and passes them to Analytics.trackEventWithDefaults together with a
 * fixed event resource id and default values.
 */
package app.core;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

final class ActionAnalyticsTracker extends Lambda implements Function2 {
    public static final ActionAnalyticsTracker INSTANCE = new ActionAnalyticsTracker();

    @Override
    public final Object invoke( Object label, Object action ) {
        // Both arguments must be Number instances, or the casts throw ClassCastException before
        // anything is tracked.
        this.invoke(((Number)label).intValue(), ((Number)action).intValue() );
        return Unit.INSTANCE;
    }

    public final void invoke( int label, int action ) {
        Analytics analytics = Analytics.INSTANCE;
        Analytics.trackEventWithDefaults(2131821221, action, label, 0, 0, 0, 56);
    }

    ActionAnalyticsTracker() {
        super(2);
    }
}
