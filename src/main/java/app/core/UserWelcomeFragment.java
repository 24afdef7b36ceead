/*
 * Shows a user-welcome workflow page in a web view and decides when the workflow is finished. The
 * workflow response comes from the fragment arguments; whether it is mandatory and what its end
 * URL is are derived from it lazily, each computed on first access. For a mandatory workflow,
 * onViewCreated exposes a JavaScript interface and adds a listener that sends the page body to it
 * after each load and closes the activity on HTTP errors. isFinalUrl extends the base rule with
 * the workflow's end URL.
 */
package app.core;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import java.io.Serializable;
import kotlin.Lazy;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.LazyKt;

public final class UserWelcomeFragment extends WebViewFragment {
    /**
     * response is read from the arguments once; mandatory and endUrl both read it through
     * access$getResponse$p, so whichever is used first also triggers the argument lookup.
     */
    private final Lazy response;
    private final Lazy mandatory;
    private final Lazy endUrl;

    public UserWelcomeFragment() {
        final class ResponseInitializer extends Lambda<UserWelcomeWorkflowResponse> implements Function0<UserWelcomeWorkflowResponse> {
            @Override
            public final UserWelcomeWorkflowResponse invoke() {
                Bundle arguments = UserWelcomeFragment.this.getArguments();
                Serializable serializable;
                if (arguments != null) {
                    serializable = arguments.getSerializable("EXTRA_USER_WELCOME_WORKFLOW_RESPONSE");
                } else {
                    serializable = null;
                }
                // A missing bundle, a missing key or an object of another type all give null,
                // which makes mandatory false and endUrl null.
                return serializable instanceof UserWelcomeWorkflowResponse ? (UserWelcomeWorkflowResponse) serializable : null;
            }

            ResponseInitializer() {
                super(0);
            }
        }
        Function0 responseInitializer = new ResponseInitializer();
        Intrinsics.checkNotNullParameter(responseInitializer, "initializer");
        this.response = LazyKt.lazy(responseInitializer);
        final class MandatoryInitializer extends Lambda implements Function0 {
            @Override
            public final Object invoke() {
                return computeMandatory();
            }

            public final boolean computeMandatory() {
                UserWelcomeWorkflowResponse workflowResponse = UserWelcomeFragment.access$getResponse$p(UserWelcomeFragment.this);
                // No response counts as not mandatory, so a fragment started without arguments
                // never adds the interface, never runs the content check and never closes on
                // errors.
                return workflowResponse != null && workflowResponse.isMandatory();
            }

            MandatoryInitializer() {
                super(0);
            }
        }
        Function0 mandatoryInitializer = new MandatoryInitializer();
        Intrinsics.checkNotNullParameter(mandatoryInitializer, "initializer");
        this.mandatory = LazyKt.lazy(mandatoryInitializer);
        final class EndUrlInitializer extends Lambda<String> implements Function0<String> {
            @Override
            public final String invoke() {
                UserWelcomeWorkflowResponse workflowResponse = UserWelcomeFragment.access$getResponse$p(UserWelcomeFragment.this);
                return workflowResponse != null ? workflowResponse.getEndUrl() : null;
            }

            EndUrlInitializer() {
                super(0);
            }
        }
        Function0 endUrlInitializer = new EndUrlInitializer();
        Intrinsics.checkNotNullParameter(endUrlInitializer, "initializer");
        this.endUrl = LazyKt.lazy(endUrlInitializer);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        // From API 17 (JELLY_BEAN_MR1) on, page scripts can reach only methods annotated with
        // @JavascriptInterface; below that level the interface is not added at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && ((Boolean) this.mandatory.getValue()).booleanValue()) {
            BrowserWebView browserWebView = this.getWebView();
            if (browserWebView != null) {
                // This name is the global object that the script in onPageDone calls.
                browserWebView.addJavascriptInterface(new ProductModel(getActivity()), "UserWelcomeWorkflowJavaScriptInterface");
            }
        }
        BrowserWebView browserWebView = this.getWebView();
        if (browserWebView != null) {
            UserWelcomeFragment fragment = this;
            // Each callback reads mandatory through the accessor, so it uses the same lazy value
            // as the rest of the fragment.
            BrowserWebView.WebViewListener loadingListener = new BrowserWebView.WebViewListener() {
                @Override
                public final void onPageDone(WebView webView, boolean loaded, String url) {
                    Intrinsics.checkNotNullParameter(webView, "webView");
                    if (UserWelcomeFragment.access$isMandatory$p(fragment)) {
                        // Runs inside the loaded page and passes the body's HTML to checkContent
                        // on the interface registered above.
                        webView.loadUrl("javascript:window.UserWelcomeWorkflowJavaScriptInterface.checkContent(document.getElementsByTagName('body')[0].innerHTML);");
                    }
                }

                @Override
                public final void onError(Certificate error) {
                    // An error without a code is ignored. For example, a mandatory workflow with
                    // code 404 finishes the activity, while code 302, or any code on a
                    // non-mandatory workflow, leaves it open.
                    if (error != null) {
                        Integer statusCode = error.code;
                        if (statusCode != null) {
                            int code = statusCode.intValue();
                            // A mandatory workflow page that fails to load closes the screen
                            if (UserWelcomeFragment.access$isMandatory$p(fragment) && code >= 400) {
                                Activity activity = fragment.getActivity();
                                if (activity != null) {
                                    activity.finish();
                                }
                            }
                        }
                    }
                }

                @Override
                public final void onLoadResource(WebView view, String url) {
                    Intrinsics.checkNotNullParameter(view, "view");
                    Intrinsics.checkNotNullParameter(url, "url");
                }

                @Override
                public final void onProgress(WebView view, int progress) {
                    Intrinsics.checkNotNullParameter(view, "view");
                }

                // Always returns false, so this listener claims no URL.
                @Override
                public final boolean shouldOverrideUrl(WebView view, String url) {
                    Intrinsics.checkNotNullParameter(view, "view");
                    Intrinsics.checkNotNullParameter(url, "url");
                    return false;
                }

                // Always returns false; this listener opens no new windows.
                @Override
                public final boolean onNewWindow(WebView view) {
                    return false;
                }

                @Override
                public final Fragment getFragment() {
                    return null;
                }
            };
            Intrinsics.checkNotNullParameter(loadingListener, "webViewLoadingListener");
            // The listener is added only if the list holds no equal one, so it is not registered
            // twice.
            if (!browserWebView.listeners.contains(loadingListener)) {
                browserWebView.listeners.add(loadingListener);
            }
        }
    }

    @Override
    public final boolean isFinalUrl(String url) {
        // A URL also counts as final when it exactly equals the workflow's end URL. With no end
        // URL, or with a null url, only the base rule applies.
        if (super.isFinalUrl(url) || (url != null && url.equals((String) this.endUrl.getValue()))) {
            return true;
        }
        return false;
    }

    /**
     * Forces the lazy response on the first call; the mandatory and endUrl initializers read it
     * through here.
     */
    public static final UserWelcomeWorkflowResponse access$getResponse$p(UserWelcomeFragment userWelcomeFragment) {
        return (UserWelcomeWorkflowResponse) userWelcomeFragment.response.getValue();
    }

    /**
     * Lets the anonymous listener read the lazy mandatory flag.
     */
    public static final boolean access$isMandatory$p(UserWelcomeFragment userWelcomeFragment) {
        return ((Boolean) userWelcomeFragment.mandatory.getValue()).booleanValue();
    }
}
