/*
 * Callable behind NativeFeatureLauncher.observeFeature: each call logs the key's name through
 * FragmentNavigator.trackEvent and returns a new ReactiveStreamError built from a fixed string
 * resource.
 */
package app.core;

import java.util.concurrent.Callable;
import kotlin.jvm.internal.Intrinsics;

final class FeatureErrorCallable implements Callable {
    private NotificationKey feature;

    @Override
    public final Object call() {
        FragmentNavigator.trackEvent(this.feature.name());
        String string = App.application.getString(2131822481);
        Intrinsics.checkNotNullExpressionValue(string, "EIApplication.getApplication().getString(res)");
        return new ReactiveStreamError(null, 0, string, 3, null);
    }

    FeatureErrorCallable(NotificationKey notificationKey) {
        this.feature = notificationKey;
    }
}
