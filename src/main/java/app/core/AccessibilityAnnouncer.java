/*
 * Speaks text through the platform accessibility service, but only when accessibility is on and
 * touch exploration is enabled. Callers use the singleton INSTANCE. announce first asks
 * isTalkBackActive whether anyone would hear the text. If so, it builds an accessibility event
 * carrying the text and the app's package name and hands it to the accessibility manager. Both
 * methods look the manager up from App.instance on every call, so nothing is kept between calls.
 */
package app.core;

import android.content.Context;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import kotlin.jvm.internal.Intrinsics;

public final class AccessibilityAnnouncer
{
    public static final AccessibilityAnnouncer INSTANCE;

    private AccessibilityAnnouncer() {
    }

    public final void announce(final CharSequence text) {
        Intrinsics.checkNotNullParameter(text, "text");
        // When accessibility or touch exploration is off, this returns quietly, so callers may
        // call announce without checking first.
        if (!AccessibilityAnnouncer.INSTANCE.isTalkBackActive()) {
            return;
        }
        final AccessibilityEvent obtain = AccessibilityEvent.obtain(16384);
        Intrinsics.checkNotNullExpressionValue(obtain, "event");
        obtain.getText().add(text);
        obtain.setSource(null);
        obtain.setClassName((CharSequence)this.getClass().getName());
        final Context context = App.instance;
        Intrinsics.checkNotNullExpressionValue(context, "EIApplication.getApplication()");
        obtain.setPackageName((CharSequence)context.getPackageName());
        obtain.setEnabled(true);
        final App instance2 = App.instance;
        Intrinsics.checkNotNullExpressionValue(instance2, "EIApplication.getApplication()");
        final Object systemService = ((Context)instance2).getSystemService("accessibility");
        // The guarded cast turns a missing or unexpected service into null, and in that case the
        // event is simply not sent.
        final AccessibilityManager accessibilityManager = (AccessibilityManager)(systemService instanceof AccessibilityManager ? systemService : null);
        if (accessibilityManager != null) {
            accessibilityManager.sendAccessibilityEvent(obtain);
        }
    }

    public final boolean isTalkBackActive() {
        final App instance = App.instance;
        Intrinsics.checkNotNullExpressionValue(instance, "EIApplication.getApplication()");
        final Object systemService = ((Context)instance).getSystemService("accessibility");
        final AccessibilityManager accessibilityManager = (AccessibilityManager)(systemService instanceof AccessibilityManager ? systemService : null);
        boolean b = false;
        // Both conditions must hold. A null manager gives false, and an enabled manager with touch
        // exploration off also gives false.
        if (accessibilityManager != null ? accessibilityManager.isEnabled() : false) {
            final App instance2 = App.instance;
            Intrinsics.checkNotNullExpressionValue(instance2, "EIApplication.getApplication()");
            final Object systemService2 = ((Context)instance2).getSystemService("accessibility");
            final AccessibilityManager accessibilityManager2 = (AccessibilityManager)(systemService2 instanceof AccessibilityManager ? systemService2 : null);
            if (accessibilityManager2 != null ? accessibilityManager2.isTouchExplorationEnabled() : false) {
                b = true;
            }
        }
        return b;
    }

    static {
        INSTANCE = new AccessibilityAnnouncer();
    }
}
