/*
 * Base launcher whose default hooks fall back to an error path. Most of them log the name of what
 * they were given through FragmentNavigator.trackEvent, and the intent builder points at an error
 * screen hosted by SingleFragmentActivity6, with a ReactiveStreamError stored under EXTRA_ERROR.
 * launchFeature asks buildErrorIntent for an intent, keeps it only if the package manager resolves
 * an activity for it, otherwise builds the error intent itself, and starts it from the application
 * context. The static helpers ending in $default forward to the instance methods with a null
 * bundle.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;
import java.util.List;
import io.reactivex.Observable;
import kotlin.jvm.internal.Intrinsics;

public abstract class NativeFeatureLauncher {
    /**
     * Returns null rather than an empty list, so callers must null-check before iterating.
     */
    public List<LifecycleCallbacks> getCallbacks() {
        return null;
    }

    /**
     * Checks that the element is non-null, then resolves nothing and returns null.
     */
    public static Cell resolveElement(IrccElement nativeFeatureElement) {
        Intrinsics.checkNotNullParameter(nativeFeatureElement, "nativeFeatureElement");
        return null;
    }

    /**
     * Same pattern as resolveElement: argument checked, null returned.
     */
    public static Integer resolveResource(IrccAdvisorImage nativeFeatureResource) {
        Intrinsics.checkNotNullParameter(nativeFeatureResource, "nativeFeatureResource");
        return null;
    }

    public static void launchFeature$default(NativeFeatureLauncher launcher, DeepLinkDestination deepLinkDestination) {
        launcher.launchFeature(deepLinkDestination, null);
    }

    public final void launchFeature(DeepLinkDestination deepLinkDestination, Bundle bundle) {
        Intent buildErrorIntent = buildErrorIntent(deepLinkDestination, bundle);
        // queryIntentActivities with flags 0 lists the activities that can handle the intent; the
        // intent is kept only when that list is non-empty, otherwise intent becomes null and the
        // fallback below runs.
        Intent intent = (FragmentNavigator.getApplication().getPackageManager().queryIntentActivities(buildErrorIntent, 0).size() != 0 ? 1 : null) != null ? buildErrorIntent : null;
        if (intent == null) {
            // The fallback logs the runtime class name, so a subclass is reported under its own
            // name.
            String name = getClass().getName();
            Intrinsics.checkNotNullExpressionValue(name, "javaClass.name");
            FragmentNavigator.trackEvent(name);
            String string = App.application.getString(2131822481);
            Intrinsics.checkNotNullExpressionValue(string, "EIApplication.getApplication().getString(res)");
            ReactiveStreamError error = new ReactiveStreamError(null, 0, string, 3, null);
            Context context = FragmentNavigator.getApplication();
            Bundle extras = new Bundle();
            extras.putSerializable("EXTRA_ERROR", (Serializable) error);
            intent = SingleFragmentActivity6.Companion.createIntent$default(context, ErrorFragmentConfig.class, null, null, extras);
        }
        // NEW_TASK is needed because the activity is started from the application context, which
        // is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        FragmentNavigator.getApplication().startActivity(intent);
    }

    // Bit 1 of the mask drops the destination, bit 2 drops the bundle.
    public static Intent buildErrorIntent$default(NativeFeatureLauncher launcher, DeepLinkDestination deepLinkDestination, Bundle bundle, int mask) {
        return launcher.buildErrorIntent((mask & 1) != 0 ? null : deepLinkDestination, (mask & 2) != 0 ? null : bundle);
    }

    public Intent buildErrorIntent(DeepLinkDestination deepLinkDestination, Bundle bundle) {
        String name;
        // A null destination, or one whose name() returns null, is logged as an empty string.
        if (deepLinkDestination == null || (name = deepLinkDestination.name()) == null) {
            name = "";
        }
        FragmentNavigator.trackEvent(name);
        String string = App.application.getString(2131822481);
        Intrinsics.checkNotNullExpressionValue(string, "EIApplication.getApplication().getString(res)");
        ReactiveStreamError error = new ReactiveStreamError(null, 0, string, 3, null);
        Context context = FragmentNavigator.getApplication();
        Bundle extras = new Bundle();
        extras.putSerializable("EXTRA_ERROR", (Serializable) error);
        return SingleFragmentActivity6.Companion.createIntent$default(context, ErrorFragmentConfig.class, null, null, extras);
    }

    /**
     * Logs the item's name and returns a HiddenListItemView, so the item shows as a collapsed row.
     */
    public BindableItemView createListItem(CreditProductCardItem nativeFeatureListItem, Context context, Bundle bundle) {
        Intrinsics.checkNotNullParameter(nativeFeatureListItem, "nativeFeatureListItem");
        Intrinsics.checkNotNullParameter(context, "context");
        FragmentNavigator.trackEvent(nativeFeatureListItem.name());
        return new HiddenListItemView(context);
    }

    /**
     * Every request is logged and answered with TitleProvider.class, whatever the argument.
     */
    public Class<?> getFeatureClass(CardScreen nativeFeatureClass) {
        Intrinsics.checkNotNullParameter(nativeFeatureClass, "nativeFeatureClass");
        FragmentNavigator.trackEvent(nativeFeatureClass.name());
        return TitleProvider.class;
    }

    public static void processFeature$default(NativeFeatureLauncher launcher, AppEvent nativeFeatureProcess) {
        launcher.processFeature(nativeFeatureProcess, null);
    }

    /**
     * Default processing only null-checks the event and logs its name.
     */
    public void processFeature(AppEvent nativeFeatureProcess, Bundle bundle) {
        Intrinsics.checkNotNullParameter(nativeFeatureProcess, "nativeFeatureProcess");
        FragmentNavigator.trackEvent(nativeFeatureProcess.name());
    }

    public static Observable observeFeature$default(NativeFeatureLauncher launcher, NotificationKey nativeFeatureObservable) {
        return launcher.observeFeature(nativeFeatureObservable, null);
    }

    /**
     * fromCallable gives a cold Observable: FeatureErrorCallable runs, and logs, once per
     * subscription and emits a single ReactiveStreamError.
     */
    public Observable<? extends BaseResult> observeFeature(NotificationKey nativeFeatureObservable, Bundle bundle) {
        Intrinsics.checkNotNullParameter(nativeFeatureObservable, "nativeFeatureObservable");
        Observable<? extends BaseResult> fromCallable = Observable.fromCallable(new FeatureErrorCallable(nativeFeatureObservable));
        Intrinsics.checkNotNullExpressionValue(fromCallable, "Observable.fromCallable …veStreamError()\n        }");
        return fromCallable;
    }
}
