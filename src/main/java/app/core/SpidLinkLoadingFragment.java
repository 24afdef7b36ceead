/*
 * Loads a SpidLink on creation and shows nothing of its own but an empty frame. The link, feedback
 * link and analytics event come from the arguments that ExtrasBuilder writes. The event is tracked
 * first, then the link is resolved through SpidLinkResolver and subscribed via HotStreamCache,
 * with a loading presenter and an error dialog whose retry loads the same link again. onResponse
 * closes the host activity and opens the content of the response.
 */
package app.core;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import java.io.Serializable;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlin.Lazy;
import kotlin.LazyKt;

public class SpidLinkLoadingFragment extends BaseFragment {

    public static final ExtrasBuilder Companion = new ExtrasBuilder((byte) 0);

    /**
     * Null when there are no arguments, the key is missing, or the stored value is another type.
     * The instanceof check keeps the cast from throwing.
     */
    private final Lazy spidLinkArg = LazyKt.lazy(new Function0<SpidLink>() {
        @Override
        public final SpidLink invoke() {
            Serializable serializable;
            Bundle arguments = SpidLinkLoadingFragment.this.getArguments();
            if (arguments != null) {
                serializable = arguments.getSerializable("com.e_i.bad.controls.spid.BadSpidLoadingActivity.SPID_LINK_EXTRA");
            } else {
                serializable = null;
            }
            if (!(serializable instanceof SpidLink)) {
                serializable = null;
            }
            return (SpidLink) serializable;
        }
    });

    /**
     * Resolved the same way as the link, from the feedback key.
     */
    private final Lazy feedbackLinkArg = LazyKt.lazy(new Function0<SpidLink>() {
        @Override
        public final SpidLink invoke() {
            Serializable serializable;
            Bundle arguments = SpidLinkLoadingFragment.this.getArguments();
            if (arguments != null) {
                serializable = arguments.getSerializable("com.e_i.bad.controls.spid.BadSpidLoadingActivity.FEEDBACK_LINK_EXTRA");
            } else {
                serializable = null;
            }
            if (!(serializable instanceof SpidLink)) {
                serializable = null;
            }
            return (SpidLink) serializable;
        }
    });

    /**
     * Gives null unless the analytics key holds an AnalyticsEvent.
     */
    private final Lazy analyticsArg = LazyKt.lazy(new Function0<AnalyticsEvent>() {
        @Override
        public final AnalyticsEvent invoke() {
            Serializable serializable;
            Bundle arguments = SpidLinkLoadingFragment.this.getArguments();
            if (arguments != null) {
                serializable = arguments.getSerializable("com.e_i.bad.controls.spid.BadSpidLoadingActivity.ANALYTICS_EXTRA");
            } else {
                serializable = null;
            }
            if (!(serializable instanceof AnalyticsEvent)) {
                serializable = null;
            }
            return (AnalyticsEvent) serializable;
        }
    });

    /**
     * Calls the private launchLink on the given fragment; the retry callback in launchLink goes
     * through it.
     */
    public static final void relaunch(SpidLinkLoadingFragment spidLoadingFragment2, SpidLink spidLink) {
        spidLoadingFragment2.launchLink(spidLink);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsEvent analyticsEvent = (AnalyticsEvent) this.analyticsArg.getValue();
        if (analyticsEvent != null) {
            AnalyticsEvent it = analyticsEvent;
            String category = it.getCategory();
            // These checks throw when the event lacks a category, action or label, which stops
            // onCreate before any link is loaded.
            Intrinsics.checkExpressionValueIsNotNull(category, "it.category");
            String action = it.getAction();
            Intrinsics.checkExpressionValueIsNotNull(action, "it.action");
            String label = it.getLabel();
            Intrinsics.checkExpressionValueIsNotNull(label, "it.label");
            Analytics.trackEvent(category, action, label, null, null, null, 56);
        }
        SpidLink spidLink = (SpidLink) this.spidLinkArg.getValue();
        if (spidLink != null) {
            launchLink(spidLink);
        }
        SpidLink feedbackLink = (SpidLink) this.feedbackLinkArg.getValue();
        if (feedbackLink != null) {
            HotStreamCache hotStreamCache = HotStreamCache.INSTANCE;
            // The feedback stream is subscribed with a null callback, so its result is not handled
            // by this fragment.
            HotStreamCache.subscribe(new SpidLinkResolver().createConfirmationObservable(feedbackLink, this), null);
        }
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(getContext());
    }

    private final void launchLink(final SpidLink spidLink) {
        HotStreamCache hotStreamCache = HotStreamCache.INSTANCE;
        Fragment fragment = this;
        // A new request is built on each call, so a retry subscribes a fresh stream for the same
        // link.
        EntryObservable request = new SpidLinkResolver().createConfirmationObservable(spidLink, fragment);
        // Retrying from the error dialog launches the same link again
        ResultHandler resultHandler = new ErrorDialogController(fragment, new Function1<ReactiveStreamError, Unit>() {
            @Override
            public final Unit invoke(ReactiveStreamError it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                SpidLinkLoadingFragment.relaunch(SpidLinkLoadingFragment.this, spidLink);
                return Unit.INSTANCE;
            }
        });
        // Links the request to the error handler and the loading presenter of this fragment.
        HotStreamCache.subscribe(request, new ResultCallback.SpidLoading(this, resultHandler, new LoadingPresenter(fragment)));
    }

    protected void onResponse(SpidResponse spidResponse) {
        Activity activity = getActivity();
        if (activity != null) {
            // The host is finished even when the response is null, so a null response just closes
            // it.
            activity.finish();
        }
        if (spidResponse != null) {
            SpidSingleContentActivity.Launcher.launch(spidResponse, this, true);
        }
    }

    public static final class ExtrasBuilder {
        private ExtrasBuilder() {
        }

        public ExtrasBuilder(byte b) {
            this();
        }

        /**
         * Keys match the ones the lazy fields and SpidTitleProvider read. A null flag is stored as
         * false.
         */
        public static Bundle buildArguments(SpidLink spidLink, String title, SpidLink feedbackLink, AnalyticsEvent analyticsEvent, Boolean shouldDisconnectOnBack) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("com.e_i.bad.controls.spid.BadSpidLoadingActivity.SPID_LINK_EXTRA", (Serializable) spidLink);
            bundle.putString("com.e_i.bad.controls.spid.BadSpidLoadingActivity.ACTIVITY_TITLE", title);
            bundle.putSerializable("com.e_i.bad.controls.spid.BadSpidLoadingActivity.FEEDBACK_LINK_EXTRA", (Serializable) feedbackLink);
            bundle.putSerializable("com.e_i.bad.controls.spid.BadSpidLoadingActivity.ANALYTICS_EXTRA", (Serializable) analyticsEvent);
            boolean disconnectOnBack = shouldDisconnectOnBack != null ? shouldDisconnectOnBack.booleanValue() : false;
            bundle.putBoolean("com.e_i.bad.controls.spid.BadSpidLoadingActivity.SHOULD_DISCONNECT_ON_BACK_PRESSED_EXTRA", disconnectOnBack);
            return bundle;
        }
    }
}
