/*
 * Web view that, in each constructor, registers a listener to intercept app links. Only
 * shouldOverrideUrl does work: it lowercases the URL with the default locale, tests its prefix
 * against each SpidLink native scheme and then each deep link destination scheme, and on a match
 * wraps the URL in a native SpidLink, starts SpidActivity with it and returns true; other URLs
 * return false. The remaining callbacks are empty, onNewWindow answers false and getFragment gives
 * null. The three constructors build identical listeners, so a change to one must be copied to the
 * others.
 */
package app.core;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import java.util.Locale;
import kotlin.text.StringsKt;

public final class WebViewWithLoader extends BrowserWebView {
    /**
     * Context-only constructor; the listener is registered after BrowserWebView has finished its
     * own construction.
     */
    public WebViewWithLoader(Context context) {
        super(context);
        // A fresh anonymous listener is made for each constructed view.
        BrowserWebView.WebViewListener listener = new BrowserWebView.WebViewListener() {

            // Progress, page completion, certificate errors and resource loads are all ignored.
            @Override
            public void onProgress(WebView webView, int progress) {
            }

            @Override
            public void onPageDone(WebView webView, boolean success, String url) {
            }

            @Override
            public void onError(Certificate certificate) {

            }

            @Override
            public void onLoadResource(WebView webView, String s) {

            }

            // Answers false for every new-window request.
            @Override
            public boolean onNewWindow(WebView webView) {
                return false;
            }

            @Override
            public boolean shouldOverrideUrl(WebView view, String url) {
                // Stays false unless a prefix test below succeeds.
                boolean supported = false;

                // check scheme of webview url, if it's native or one of our deep link,
                // start the SpidActivity
                for (final SpidLink.NativeScheme nativeScheme: SpidLink.NativeScheme.values()) {
                    // Only the URL is lowercased and the test is case-sensitive, so a scheme
                    // containing uppercase letters can never match; for a scheme "abc:",
                    // "ABC:home" lowers to "abc:home" and matches. A null url throws
                    // NullPointerException here.
                    if (StringsKt.startsWith(
                            url.toLowerCase(Locale.getDefault()),
                            nativeScheme.getScheme(),
                            false
                    )) {
                        supported = true;
                        break;
                    }
                }
                // Deep link schemes are tried only when no native scheme matched.
                if (!supported) {
                    for (final DeepLinkDestination deepLinkDestination: DeepLinkDestination.values()) {
                        // Reassigned on each pass; the break keeps the first true, and if none
                        // match the last false remains.
                        supported = StringsKt.startsWith(
                                url.toLowerCase(Locale.getDefault()),
                                deepLinkDestination.getScheme(),
                                false
                        );
                        if (supported)
                            break;
                    }
                }

                // The SpidLink keeps the URL as received, not the lowercased copy used for
                // matching.
                if (supported) {
                    //create spidLink
                    SpidLink link = new SpidLink(
                            url,
                            SpidLink.LinkType.NATIVE,
                            null, null, null, null, null, 124,
                            null
                    );

                    // Both contexts come from the web view that asked, so the activity starts from
                    // its context.
                    Context activityContext = view.getContext();
                    Context intentContext = view.getContext();
                    activityContext.startActivity(
                            SpidActivity.Companion.createIntent(
                                    intentContext,
                                    link,
                                    null,
                                    null,
                                    null,
                                    null,
                                    60
                            )
                    );
                }
                // True once SpidActivity has been started, false when no scheme matched.
                return supported;
            }

            // No fragment is tied to this listener.
            @Override
            public Fragment getFragment() {
                return null;
            }
        };
        // The listener goes into the inherited listeners list unless an equal one is already
        // there.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }

    }

    /**
     * XML constructor; attributes go to BrowserWebView, and the same interception listener is
     * registered as in the context-only constructor.
     */
    public WebViewWithLoader(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Identical to the context-only constructor's listener; keep the copies in step.
        BrowserWebView.WebViewListener listener = new BrowserWebView.WebViewListener() {

            @Override
            public void onProgress(WebView webView, int progress) {
            }

            @Override
            public void onPageDone(WebView webView, boolean success, String url) {
            }

            @Override
            public void onError(Certificate certificate) {

            }

            @Override
            public void onLoadResource(WebView webView, String s) {

            }

            @Override
            public boolean onNewWindow(WebView webView) {
                return false;
            }

            @Override
            public boolean shouldOverrideUrl(WebView view, String url) {
                boolean supported = false;

                // check scheme of webview url, if it's native or one of our deep link,
                // start the SpidActivity
                for (final SpidLink.NativeScheme nativeScheme: SpidLink.NativeScheme.values()) {
                    if (StringsKt.startsWith(
                            url.toLowerCase(Locale.getDefault()),
                            nativeScheme.getScheme(),
                            false
                    )) {
                        supported = true;
                        break;
                    }
                }
                if (!supported) {
                    for (final DeepLinkDestination deepLinkDestination: DeepLinkDestination.values()) {
                        // After the loop, supported is true only if some destination scheme
                        // prefixed the URL.
                        supported = StringsKt.startsWith(
                                    url.toLowerCase(Locale.getDefault()),
                                    deepLinkDestination.getScheme(),
                                    false
                        );
                        if (supported)
                            break;
                    }
                }

                // Only a matching URL starts SpidActivity; nothing else is launched.
                if (supported) {
                    //create spidLink
                    SpidLink link = new SpidLink(
                            url,
                            SpidLink.LinkType.NATIVE,
                            null, null, null, null, null, 124,
                            null
                    );

                    Context activityContext = view.getContext();
                    Context intentContext = view.getContext();
                    activityContext.startActivity(
                            SpidActivity.Companion.createIntent(
                                    intentContext,
                                    link,
                                    null,
                                    null,
                                    null,
                                    null,
                                    60
                            )
                    );
                }
                // BrowserWebView receives true for every URL handed to SpidActivity.
                return supported;
            }


            @Override
            public Fragment getFragment() {
                return null;
            }
        };
        // Registered on the inherited listeners list after super has run with the attributes.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }

    }

    /**
     * Constructor with a default style attribute; registers the same listener as the other two.
     */
    public WebViewWithLoader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Third copy of the interception listener.
        BrowserWebView.WebViewListener listener = new BrowserWebView.WebViewListener() {

            @Override
            public void onProgress(WebView webView, int progress) {
            }

            @Override
            public void onPageDone(WebView webView, boolean success, String url) {
            }

            @Override
            public void onError(Certificate certificate) {

            }

            @Override
            public void onLoadResource(WebView webView, String s) {

            }

            @Override
            public boolean onNewWindow(WebView webView) {
                return false;
            }

            @Override
            public boolean shouldOverrideUrl(WebView view, String url) {
                // Each call starts from false, so no result carries over between URLs.
                boolean supported = false;

                // check scheme of webview url, if it's native or one of our deep link,
                // start the SpidActivity
                for (final SpidLink.NativeScheme nativeScheme: SpidLink.NativeScheme.values()) {
                    if (StringsKt.startsWith(
                            url.toLowerCase(Locale.getDefault()),
                            nativeScheme.getScheme(),
                            false
                    )) {
                        supported = true;
                        break;
                    }
                }
                // Native schemes take precedence: deep link destinations are scanned only after
                // every native scheme failed.
                if (!supported) {
                    for (final DeepLinkDestination deepLinkDestination: DeepLinkDestination.values()) {
                        supported = StringsKt.startsWith(
                                url.toLowerCase(Locale.getDefault()),
                                deepLinkDestination.getScheme(),
                                false
                        );
                        if (supported)
                            break;
                    }
                }

                // The SpidLink gets the NATIVE link type whichever of the two lists matched.
                if (supported) {
                    //create spidLink
                    SpidLink link = new SpidLink(
                            url,
                            SpidLink.LinkType.NATIVE,
                            null, null, null, null, null, 124,
                            null
                    );

                    Context activityContext = view.getContext();
                    Context intentContext = view.getContext();
                    activityContext.startActivity(
                            SpidActivity.Companion.createIntent(
                                    intentContext,
                                    link,
                                    null,
                                    null,
                                    null,
                                    null,
                                    60
                            )
                    );
                }
                // False for any URL whose lowercased form starts with none of the schemes.
                return supported;
            }


            @Override
            public Fragment getFragment() {
                return null;
            }
        };
        // Added once per view; the contains check skips the add only if an equal listener is
        // already listed.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }

    }
}
