package app.core;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import java.io.Serializable;

/**
 * Web screen for the welcome workflow. The workflow response comes from arguments under
 * EXTRA_USER_WELCOME_WORKFLOW_RESPONSE, and the mandatory flag and end URL derive from it.
 */
public final class UserWelcomeFragment extends WebViewFragment {
    private final My response;
    private final My mandatory;
    private final My endUrl;

    /**
     * The response is null when there are no arguments or they hold another type. In that case
     * mandatory is false and endUrl is null.
     */
    public UserWelcomeFragment() {
        final class ResponseInitializer extends Oo<UserWelcomeWorkflowResponse> implements NI<UserWelcomeWorkflowResponse> {
            @Override
            public final UserWelcomeWorkflowResponse invoke() {
                Bundle arguments = UserWelcomeFragment.this.getArguments();
                Serializable serializable;
                if (arguments != null) {
                    serializable = arguments.getSerializable("EXTRA_USER_WELCOME_WORKFLOW_RESPONSE");
                } else {
                    serializable = null;
                }
                return serializable instanceof UserWelcomeWorkflowResponse ? (UserWelcomeWorkflowResponse) serializable : null;
            }

            ResponseInitializer() {
                super(0);
            }
        }
        NI responseInitializer = new ResponseInitializer();
        On.AUx(responseInitializer, "initializer");
        this.response = new Mz<>(responseInitializer, null, 2, null);
        final class MandatoryInitializer extends Oo implements NI {
            @Override
            public final Object invoke() {
                return computeMandatory();
            }

            public final boolean computeMandatory() {
                UserWelcomeWorkflowResponse workflowResponse = UserWelcomeFragment.access$getResponse$p(UserWelcomeFragment.this);
                // A missing response counts as not mandatory.
                return workflowResponse != null && workflowResponse.isMandatory();
            }

            MandatoryInitializer() {
                super(0);
            }
        }
        NI mandatoryInitializer = new MandatoryInitializer();
        On.AUx(mandatoryInitializer, "initializer");
        this.mandatory = new Mz<>(mandatoryInitializer, null, 2, null);
        final class EndUrlInitializer extends Oo<String> implements NI<String> {
            @Override
            public final String invoke() {
                UserWelcomeWorkflowResponse workflowResponse = UserWelcomeFragment.access$getResponse$p(UserWelcomeFragment.this);
                return workflowResponse != null ? workflowResponse.getEndUrl() : null;
            }

            EndUrlInitializer() {
                super(0);
            }
        }
        NI endUrlInitializer = new EndUrlInitializer();
        On.AUx(endUrlInitializer, "initializer");
        this.endUrl = new Mz<>(endUrlInitializer, null, 2, null);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        On.AUx(view, "view");
        super.onViewCreated(view, bundle);
        // The page-side interface exists only on API 17 and above and only for mandatory
        // workflows. From API 17, page script sees only methods marked @JavascriptInterface.
        if (Build.VERSION.SDK_INT >= 17 && ((Boolean) this.mandatory.getValue()).booleanValue()) {
            BrowserWebView browserWebView = this.webView;
            if (browserWebView != null) {
                browserWebView.addJavascriptInterface(new ProductModel(getActivity()), "UserWelcomeWorkflowJavaScriptInterface");
            }
        }
        BrowserWebView browserWebView2 = this.webView;
        if (browserWebView2 != null) {
            UserWelcomeFragment fragment = this;
            BrowserWebView.LoadingListener loadingListener = new BrowserWebView.LoadingListener() {
                @Override
                public final void onPageFinished(WebView webView, boolean loaded, String url) {
                    On.AUx(webView, "webView");
                    if (UserWelcomeFragment.access$isMandatory$p(fragment)) {
                        // After each finished page load in a mandatory workflow, the body HTML is
                        // passed to the interface's checkContent.
                        webView.loadUrl("javascript:window.UserWelcomeWorkflowJavaScriptInterface.checkContent(document.getElementsByTagName('body')[0].innerHTML);");
                    }
                }

                @Override
                public final void onLoadError(WebLoadError error) {
                    if (error != null) {
                        Integer statusCode = error.statusCode;
                        // Errors without a status code are ignored and leave the screen open. Only
                        // codes of 400 and above are acted on.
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
                public final void onPageStarted(WebView view, String url) {
                    On.AUx(view, "view");
                    On.AUx(url, "url");
                }

                @Override
                public final void onProgressChanged(WebView view, int progress) {
                    On.AUx(view, "view");
                }

                @Override
                public final boolean shouldOverrideUrlLoading(WebView view, String url) {
                    On.AUx(view, "view");
                    On.AUx(url, "url");
                    // False lets the WebView load every URL itself.
                    return false;
                }

                @Override
                public final boolean onBackRequested(WebView view) {
                    // False leaves back navigation to the default handling.
                    return false;
                }

                @Override
                public final Fragment getFragment() {
                    return null;
                }
            };
            On.AUx(loadingListener, "webViewLoadingListener");
            if (!browserWebView2.listeners.contains(loadingListener)) {
                browserWebView2.listeners.add(loadingListener);
            }
        }
    }

    @Override
    public final boolean isFinalUrl(String str) {
        // A URL also counts as final when it exactly equals the workflow's end URL. With no end
        // URL, or with a null str, only the base rule applies.
        if (super.isFinalUrl(str) || (str != null && str.equals((String) this.endUrl.getValue()))) {
            return true;
        }
        return false;
    }

    public static final UserWelcomeWorkflowResponse access$getResponse$p(UserWelcomeFragment userWelcomeFragment) {
        return (UserWelcomeWorkflowResponse) userWelcomeFragment.response.getValue();
    }

    public static final boolean access$isMandatory$p(UserWelcomeFragment userWelcomeFragment) {
        return ((Boolean) userWelcomeFragment.mandatory.getValue()).booleanValue();
    }
}
