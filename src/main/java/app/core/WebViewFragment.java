/*
 * Shows a web page whose address and settings come from the fragment's argument bundle; the
 * Factory methods build that bundle, and each lazy field reads it once on first use. After the
 * view is created, loadContent takes one of two paths. With a URL, it loads that URL with merged
 * query parameters. Without one, it gathers parameters from a redirect URL and a redirect link id
 * and subscribes to an identification ticket stream, whose success handler calls handleResponse to
 * load the ticket URL. A web view listener publishes the first page-load result to loadFinished
 * and finishes the activity at a final URL; the toolbar's navigation button also finishes it.
 */
package app.core;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.creatis_prod.bad.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.Lazy;
import kotlin.collections.MapsKt;
import io.reactivex.subjects.BehaviorSubject;
import kotlin.Pair;
import kotlin.LazyKt;

/**
 * Fragment for a web view, configured through its argument bundle.
 */
public class WebViewFragment extends BaseWebViewFragment {

    /**
     * Reads the JavaScript flag; missing arguments or a missing key give false.
     */
    private final class EnableJavascriptInitializer extends Lambda implements Function0 {
        EnableJavascriptInitializer() {
            super(0);
        }

        @Override
        public final Object invoke() {
            Bundle arguments = WebViewFragment.this.getArguments();
            boolean enabled = false;
            if (arguments != null) {
                enabled = arguments.getBoolean("EXTRA_ENABLE_JAVASCRIPT", false);
            }
            return Boolean.valueOf(enabled);
        }
    }

    private final class UrlInitializer extends Lambda<String> implements Function0<String> {
        UrlInitializer() {
            super(0);
        }

        @Override
        public final String invoke() {
            Bundle arguments = WebViewFragment.this.getArguments();
            if (arguments != null) {
                return arguments.getString("EXTRA_URL");
            }
            return null;
        }
    }

    private final class RedirectUrlInitializer extends Lambda<String> implements Function0<String> {
        RedirectUrlInitializer() {
            super(0);
        }

        @Override
        public final String invoke() {
            Bundle arguments = WebViewFragment.this.getArguments();
            if (arguments != null) {
                return arguments.getString("EXTRA_REDIRECT_URL");
            }
            return null;
        }
    }

    /**
     * Yields the parameter map from the arguments, or a fresh empty map when the arguments are
     * missing or the value is not a HashMap, so this initializer never returns null.
     */
    private final class ParametersInitializer extends Lambda<HashMap<String, String>> implements Function0<HashMap<String, String>> {
        ParametersInitializer() {
            super(0);
        }

        @Override
        public final HashMap<String, String> invoke() {
            Bundle arguments = WebViewFragment.this.getArguments();
            HashMap<String, String> hashMap = null;
            Serializable serializable = arguments != null ? arguments.getSerializable("EXTRA_PARAMETERS") : null;
            if (serializable instanceof HashMap) {
                hashMap = (HashMap<String, String>) serializable;
            }

            return hashMap != null ? hashMap : new HashMap<>();
        }
    }

    private final class EnableDomStorageInitializer extends Lambda implements Function0 {
        EnableDomStorageInitializer() {
            super(0);
        }

        @Override
        public final Object invoke() {
            Bundle arguments = WebViewFragment.this.getArguments();
            return Boolean.valueOf(arguments != null ? arguments.getBoolean("EXTRA_ENABLE_DOM_STORAGE", false) : false);
        }
    }

    /**
     * Unlike the other flags, back navigation defaults to true when the arguments or the key are
     * missing, so the web view handles back presses unless told otherwise.
     */
    private final class ForwardBackNavigationInitializer extends Lambda implements Function0 {
        ForwardBackNavigationInitializer() {
            super(0);
        }

        @Override
        public final Object invoke() {
            Bundle arguments = WebViewFragment.this.getArguments();
            return Boolean.valueOf(arguments != null ? arguments.getBoolean("EXTRA_FORWARD_BACK_NAVIGATION_TO_WEBVIEW", true) : true);
        }
    }

    /**
     * On a failed stream result the fragment simply runs loadContent again. Since the cached URL
     * is still empty, this repeats the ticket request.
     */
    private final class ErrorCallback extends Lambda implements Function1 {
        @Override
        public final Object invoke(Object error) {
            invoke((ReactiveStreamError) error);
            return Unit.INSTANCE;
        }

        public final void invoke(ReactiveStreamError error) {
            Intrinsics.checkNotNullParameter(error, "it");
            WebViewFragment.this.loadContent();
        }

        ErrorCallback() {
            super(1);
        }
    }


    /**
     * Each Lazy is computed from the arguments on its first getValue and then cached, so later
     * changes to the arguments bundle are not seen.
     */
    private final Lazy url;
    private final Lazy enableJavascript;
    private final Lazy parameters;
    private final Lazy enableDomStorage;
    private final Lazy forwardBackNavigation;
    private final Lazy redirectUrl;
    private final Lazy redirectLinkId;
    /**
     * Receives the identification ticket result; it is created in the constructor with an error
     * dialog controller whose callback reruns loadContent.
     */
    private final ResultHandler.IdentificationTicket resultHandler;
    /**
     * Emits the success flag of the first finished page load and then completes; later page loads
     * add nothing, because a completed subject ignores further onNext calls.
     */
    public final BehaviorSubject<Boolean> loadFinished;


    public static final Factory FACTORY = new Factory((byte) 0);

    public static final class Factory {

        private Factory() {
        }

        /**
         * Bits of mask replace arguments with defaults: 1 drops the URL, 16 turns JavaScript off
         * and 64 forces back navigation to the web view. For example, mask 17 gives a null URL,
         * JavaScript off and the caller's navigation flag. Redirect data and parameters are always
         * null, and DOM storage is off.
         */
        public static Bundle createArguments(String url, boolean enableJs, boolean forwardBackNavigationToWebView, int mask) {
            boolean forwardBackNavigationToWebView2;
            String url2 = (mask & 1) != 0 ? (String) null : url;
            boolean enableJs2 = (mask & 16) != 0 ? false : enableJs;
            if ((mask & 64) != 0) {
                forwardBackNavigationToWebView2 = true;
            } else {
                forwardBackNavigationToWebView2 = forwardBackNavigationToWebView;
            }
            return buildArguments(url2, null, null, null, enableJs2, false, forwardBackNavigationToWebView2);
        }

        /**
         * Writes every key that the lazy initializers read; a null parameters map is stored as
         * null and later read back as an empty map.
         */
        public static Bundle buildArguments(String url, String redirectUrl, String redirectLinkId, HashMap<String, String> parameters, boolean enableJavascript, boolean enableDomStorage, boolean forwardBackNavigationToWebView) {
            Bundle bundle = new Bundle();
            bundle.putString("EXTRA_URL", url);
            bundle.putString("EXTRA_REDIRECT_URL", redirectUrl);
            bundle.putString("EXTRA_REDIRECT_LINK_ID", redirectLinkId);
            bundle.putSerializable("EXTRA_PARAMETERS", (Serializable) parameters);
            bundle.putBoolean("EXTRA_ENABLE_JAVASCRIPT", enableJavascript);
            bundle.putBoolean("EXTRA_ENABLE_DOM_STORAGE", enableDomStorage);
            bundle.putBoolean("EXTRA_FORWARD_BACK_NAVIGATION_TO_WEBVIEW", forwardBackNavigationToWebView);
            return bundle;
        }

        /**
         * Builds arguments with JavaScript on, DOM storage off and back navigation forwarded to
         * the web view, then instantiates the fragment through the application context.
         */
        public static WebViewFragment create(Factory factory, String url) {
            Intrinsics.checkNotNullParameter(WebViewFragment.class, "fragClass");
            Bundle bundle = buildArguments(url, null, null, null, true, false, true);
            return (WebViewFragment) Fragment.instantiate(App.instance, WebViewFragment.class.getName(), bundle);
        }

        public Factory(byte b) {
            this();
        }
    }


    /**
     * Only wraps the initializers in Lazy holders; none of them runs here, so the arguments may be
     * attached after construction and are read on first use.
     */
    public WebViewFragment() {
        Function0 urlInitializer = new UrlInitializer();
        Intrinsics.checkNotNullParameter(urlInitializer, "initializer");
        this.url = LazyKt.lazy(urlInitializer);
        Function0 redirectUrlInitializer = new RedirectUrlInitializer();
        Intrinsics.checkNotNullParameter(redirectUrlInitializer, "initializer");
        this.redirectUrl = LazyKt.lazy(redirectUrlInitializer);

        Function0 redirectLinkIdInitializer = new RedirectLinkIdInitializer();
        Intrinsics.checkNotNullParameter(redirectLinkIdInitializer, "initializer");
        this.redirectLinkId = LazyKt.lazy(redirectLinkIdInitializer);

        Function0 parametersInitializer = new ParametersInitializer();
        Intrinsics.checkNotNullParameter(parametersInitializer, "initializer");
        this.parameters = LazyKt.lazy(parametersInitializer);

        Function0 enableJavascriptInitializer = new EnableJavascriptInitializer();
        Intrinsics.checkNotNullParameter(enableJavascriptInitializer, "initializer");
        this.enableJavascript = LazyKt.lazy(enableJavascriptInitializer);

        Function0 enableDomStorageInitializer = new EnableDomStorageInitializer();
        Intrinsics.checkNotNullParameter(enableDomStorageInitializer, "initializer");
        this.enableDomStorage = LazyKt.lazy(enableDomStorageInitializer);

        Function0 forwardBackNavigationInitializer = new ForwardBackNavigationInitializer();
        Intrinsics.checkNotNullParameter(forwardBackNavigationInitializer, "initializer");
        this.forwardBackNavigation = LazyKt.lazy(forwardBackNavigationInitializer);
        BehaviorSubject<Boolean> lfcreate = BehaviorSubject.create();
        Intrinsics.checkNotNullExpressionValue(lfcreate, "BehaviorSubject.create()");
        this.loadFinished = lfcreate;
        // The handler keeps a reference to this fragment so that a ticket can be loaded here,
        // while the error controller routes failures to ErrorCallback.
        this.resultHandler = new ResultHandler.IdentificationTicket(this, new ErrorDialogController(this, new ErrorCallback()));

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        WebView webView;
        WebSettings settings;
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Content loading starts right after the base view setup, before the listener below is
        // attached.
        loadContent();
        WebView webView2 = this.getWebView();
        if (!(webView2 == null || (settings = webView2.getSettings()) == null)) {
            settings.setSupportMultipleWindows(true);
        }
        // The JavaScript bridge named AnalyticsWebInterface is added only on API 17 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && (webView = this.getWebView()) != null) {
            webView.addJavascriptInterface(new SecurePushBuilder(), "AnalyticsWebInterface");
        }
        BrowserWebView browserWebView = this.getWebView();
        if (browserWebView != null) {
            WebViewFragment fragment = this;
            // The listener reaches fragment state through the captured fragment reference.
            BrowserWebView.WebViewListener webViewListener = new BrowserWebView.WebViewListener() {
                @Override
                public Fragment getFragment() {
                    return null;
                }

                @Override
                public void onError(Certificate certificate) {
                }

                @Override
                public void onLoadResource(WebView webView, String url) {
                    Intrinsics.checkNotNullParameter(webView, "view");
                    Intrinsics.checkNotNullParameter(url, "url");
                }

                @Override
                public void onPageDone(WebView webView, boolean success, String url) {
                    Intrinsics.checkNotNullParameter(webView, "webView");

                    fragment.loadFinished.onNext(Boolean.valueOf(success));
                    fragment.loadFinished.onComplete();
                    // After the result is published, the session is refreshed on every finished
                    // page, and reaching a final URL ends the activity.
                    AppSettings.refreshSession();
                    if (fragment.isFinalUrl(url)) {
                        Activity activity = fragment.getActivity();
                        if (activity != null) {
                            activity.finish();
                        }
                    }
                }

                @Override
                public void onProgress(WebView view, int progress) {
                    Intrinsics.checkNotNullParameter(view, "view");
                }

                @Override
                public boolean onNewWindow(WebView view) {
                    return false;
                }

                @Override
                public boolean shouldOverrideUrl(WebView view, String url) {
                    Intrinsics.checkNotNullParameter(view, "view");
                    Intrinsics.checkNotNullParameter(url, "url");
                    if (fragment.isFinalUrl(url)) {
                        Activity activity = fragment.getActivity();
                        if (activity != null) {
                            activity.finish();
                        }
                        return true;
                    }
                    Intrinsics.checkNotNullParameter(view, "view");
                    Intrinsics.checkNotNullParameter(url, "url");
                    return false;
                }
            };
            Intrinsics.checkNotNullParameter(webViewListener, "webViewLoadingListener");
            // The listener is added only when the list does not already contain an equal one.
            if (!browserWebView.listeners.contains(webViewListener)) {
                browserWebView.listeners.add(webViewListener);
            }
        }
    }

    @Override
    public void onResume() {
        // Each resume reattaches the toolbar navigation handler, which finishes the host activity.
        // This is skipped when the host is not an AppCompatActivity or has no view with the
        // toolbar id.
        super.onResume();

        WebViewFragment fragment = this;
        Intrinsics.checkNotNullParameter(fragment, "$this$getAppCompatActivity");
        FragmentActivity hostActivity = fragment.getActivity();
        AppCompatActivity appCompatActivity = (AppCompatActivity) (hostActivity instanceof AppCompatActivity ? hostActivity : null);
        if (appCompatActivity != null) {
            AppCompatActivity host = appCompatActivity;
            Toolbar toolbar = (Toolbar) host.findViewById(R.id.toolbar);
            if (toolbar != null) {
                // The click reads the activity again at click time, so a detached fragment does
                // nothing.
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        Fragment owner = fragment;
                        Intrinsics.checkNotNullParameter(owner, "$this$getAppCompatActivity");
                        FragmentActivity act = owner.getActivity();
                        AppCompatActivity ownerActivity = (AppCompatActivity) (act instanceof AppCompatActivity ? act : null);
                        if (ownerActivity != null) {
                            ownerActivity.finish();
                        }
                    }
                });
            }
        }
    }

    private final class RedirectLinkIdInitializer extends Lambda<String> implements Function0<String> {
        RedirectLinkIdInitializer() {
            super(0);
        }

        @Override
        public final String invoke() {
            Bundle arguments = WebViewFragment.this.getArguments();
            if (arguments != null) {
                return arguments.getString("EXTRA_REDIRECT_LINK_ID");
            }
            return null;
        }
    }

    public final boolean getEnableJavascript() {
        return ((Boolean) this.enableJavascript.getValue()).booleanValue();

    }

    public final String getUrl() {
        return (String) this.url.getValue();

    }

    /**
     * Tells the base fragment whether back presses go to the web view, using the flag that
     * defaults to true.
     */
    @Override
    public final boolean allowsWebBack() {
        return ((Boolean) this.forwardBackNavigation.getValue()).booleanValue();

    }

    @Override
    public final int getLayoutId() {
        return R.layout.holder_webview_default;

    }

    /**
     * Whether the given URL ends with the payment redirect URL or the web service URL.
     */
    public boolean isFinalUrl(String url) {
        // A null URL is never final; a match on either suffix is enough. The payment redirect
        // suffix is read from application resources, and the web service suffix from this
        // fragment's resources.
        boolean isFinal = false;
        String finalUrl = url;
        if (url != null) {
            String string = App.instance.getString(R.string.ide_ANDROID_payment_redirect_url);
            Intrinsics.checkNotNullExpressionValue(string, "EIApplication.getApplication().getString(res)");
            if (url.endsWith(string)) {
                return true;
            }
        }
        if (finalUrl != null) {
            // Fragment.getString needs the fragment to be attached, unlike the application lookup
            // above.
            String webserviceUrl = getString(R.string.ide_webservice_url);
            Intrinsics.checkNotNullExpressionValue(webserviceUrl, "getString(R.string.ide_webservice_url)");
            if (finalUrl.endsWith(webserviceUrl)) {
                isFinal = true;
            }
        }
        return isFinal;
    }

    public final void loadContent() {
        // A null or empty URL selects the ticket path in the else branch.
        String urlValue = (String) this.url.getValue();
        CharSequence charSequence = (CharSequence) urlValue;
        String nonEmptyUrl = null;
        if (!(charSequence == null || charSequence.length() == 0)) {
            nonEmptyUrl = urlValue;
        }

        if (nonEmptyUrl != null) {
            String easyURL = nonEmptyUrl;
            Pair[] pairArr = new Pair[1];

            // The app version code is always sent unless a later source overrides the appVersion
            // key.
            String[] strArr = {"appVersion", String.valueOf(AppInfo.versionCodeProvider.getVersionCode(getContext()).intValue())};
            pairArr[0] = new Pair(strArr[0], strArr[1]);

            Pair[] pairsToAdd = pairArr;
            Intrinsics.checkNotNullParameter(pairsToAdd, "pairs");
            // Merge order decides duplicate keys: appVersion first, then the argument parameters,
            // then the URL's own query parameters, each later source overwriting earlier keys. For
            // example, a parameters entry appVersion=7 replaces the version code, and a query
            // value of the same key replaces both.
            HashMap map = new HashMap(MapsKt.mapCapacity(pairsToAdd.length));
            MapsKt.putAll(map, pairsToAdd);
            HashMap hashMap = (HashMap) this.parameters.getValue();

            if (hashMap == null) {
                hashMap = new HashMap();
            }

            map.putAll((Map<? extends String, ? extends String>) hashMap);
            HashMap<String, String> urlParameters = UrlParams.Companion.parseParameters(easyURL, BrowserMode.WEBVIEW);
            if (urlParameters == null) {
                urlParameters = new HashMap<>();
            }
            map.putAll((Map<? extends String, ? extends String>) urlParameters);

            // The URL with the merged parameters appended is loaded with the JavaScript and DOM
            // storage flags from the arguments.
            loadUrl(TicketLinks.TicketUrlBuilder.appendParameters(easyURL, map), ((Boolean) this.enableJavascript.getValue()).booleanValue(), ((Boolean) this.enableDomStorage.getValue()).booleanValue());
        } else {
            // Without a redirect URL or a redirect link id there is nothing to load.
            CharSequence redirectUrlText = (CharSequence) this.redirectUrl.getValue();
            if (redirectUrlText == null || redirectUrlText.length() == 0) {
                CharSequence redirectLinkIdText = (CharSequence) this.redirectLinkId.getValue();
                if (redirectLinkIdText == null || redirectLinkIdText.length() == 0) {
                    return;
                }
            }

            // Parameters from the link id go into the cached parameters map first, then those
            // parsed from the redirect URL, so a key present in both keeps the redirect URL's
            // value. These entries stay in the map for handleResponse to use.
            String linkId = (String) this.redirectLinkId.getValue();
            if (linkId != null && linkId.length() > 0) {
                HashMap<String, String> linkParameters = UrlParams.Companion.parseUrlParameters(linkId, BrowserMode.WEBVIEW);
                if (linkParameters != null) {
                    for (Map.Entry<String, String> entry : linkParameters.entrySet()) {
                        ((HashMap) this.parameters.getValue()).put(entry.getKey(), entry.getValue());
                    }
                }
            }

            String redirectUrlValue = (String) this.redirectUrl.getValue();
            if (redirectUrlValue != null && redirectUrlValue.length() > 0) {
                HashMap<String, String> redirectParameters = UrlParams.Companion.parseParameters(redirectUrlValue, BrowserMode.WEBVIEW);
                if (redirectParameters != null) {
                    for (Map.Entry<String, String> entry : redirectParameters.entrySet()) {
                        ((HashMap) this.parameters.getValue()).put(entry.getKey(), entry.getValue());
                    }
                }
            }
            new LoginRepositoryHelper();
            // The ticket stream result goes to resultHandler; on success it calls handleResponse,
            // and its failure path was wired to ErrorCallback in the constructor.
            HotStreamCache.subscribe(LoginRepositoryHelper.identificationTicketStream(), this.resultHandler);
        }
    }

    /**
     * Loads the ticket URL built from the ticket data, the redirect URL, the link id and the
     * merged parameters, with JavaScript and DOM storage both off regardless of the argument
     * flags.
     */
    public static final void handleResponse(WebViewFragment fragment, IdentificationTicketData data) {
        fragment.loadUrl(TicketLinks.TicketUrlBuilder.buildTicketUrl(data, (String) fragment.redirectUrl.getValue(), (String) fragment.redirectLinkId.getValue(), (HashMap) fragment.parameters.getValue()), false, false);
    }
}
