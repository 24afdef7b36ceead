/*
 * Forwards WebViewClient callbacks for the owner web view to its listeners and keeps the owner's
 * two flags up to date. Finishing a page marks the owner loaded and sends onPageDone with the
 * owner's interactive flag. A reported error clears that flag and gives each listener a
 * Certificate built from the URL, code and text. URL loading is overridden as soon as any listener
 * asks for it.
 */
package app.core;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Iterator;

public final class ViewClient extends WebViewClient {
    private BrowserWebView owner;

    ViewClient(BrowserWebView owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Once a listener returns true, the && short-circuits, so later listeners are not asked
        // and the result stays true. With listeners answering false, true, false, only the first
        // two are called and the method returns true. With no listeners it returns false, and the
        // WebView loads the URL itself.
        boolean isIntercepted = false;
        Iterator iterator = ((Iterable) BrowserWebView.getListeners(this.owner)).iterator();

        while(iterator.hasNext()) {
            BrowserWebView.WebViewListener listener = (BrowserWebView.WebViewListener)iterator.next();
            if (!isIntercepted && !listener.shouldOverrideUrl(view, url)) {
                isIntercepted = false;
            } else {
                isIntercepted = true;
            }
        }

        return isIntercepted;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        boolean isIntercepted = false;
        Iterator iterator = ((Iterable) BrowserWebView.getListeners(this.owner)).iterator();

        while(iterator.hasNext()) {
            BrowserWebView.WebViewListener listener = (BrowserWebView.WebViewListener)iterator.next();
            if (!isIntercepted) {
                // Same rule as the String overload, with the URL taken from the request; the
                // string is only built for listeners that are actually asked.
                String requestUrl = request.getUrl().toString();
                if (!listener.shouldOverrideUrl(view, requestUrl)) {
                    isIntercepted = false;
                    continue;
                }
            }

            isIntercepted = true;
        }

        return isIntercepted;
    }

    @Override
    public final void onLoadResource(WebView view, String url) {
        Iterator iterator = BrowserWebView.getListeners(this.owner).iterator();

        while(iterator.hasNext()) {
            BrowserWebView.WebViewListener listener = (BrowserWebView.WebViewListener)iterator.next();
            listener.onLoadResource(view, url);
        }

    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        Iterator iterator = BrowserWebView.getListeners(this.owner).iterator();

        while(iterator.hasNext()) {
            iterator.next();
        }

    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        // The owner is marked loaded before listeners are notified, so a listener calling isLoaded
        // during onPageDone already sees true.
        BrowserWebView.markLoaded(this.owner);
        Iterator iterator = BrowserWebView.getListeners(this.owner).iterator();

        while(iterator.hasNext()) {
            BrowserWebView.WebViewListener listener = (BrowserWebView.WebViewListener)iterator.next();
            listener.onPageDone(view, BrowserWebView.isInteractive(this.owner), url);
        }

    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // This overload clears the flag and reports the error without any frame check, unlike the
        // request-based overloads below.
        BrowserWebView.clearInteractive(this.owner);
        Iterator iterator = BrowserWebView.getListeners(this.owner).iterator();

        while(iterator.hasNext()) {
            BrowserWebView.WebViewListener listener = (BrowserWebView.WebViewListener)iterator.next();
            listener.onError(new Certificate(failingUrl, Integer.valueOf(errorCode), description));
        }

    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError e) {
        // Subresource failures and a null request are ignored, so only a failing main page clears
        // interactive; the code and description become null when e or its description is null.
        if (request != null && request.isForMainFrame()) {
            BrowserWebView.clearInteractive(this.owner);
            Iterator iterator = BrowserWebView.getListeners(this.owner).iterator();

            while(iterator.hasNext()) {
                BrowserWebView.WebViewListener listener = (BrowserWebView.WebViewListener)iterator.next();
                String url = request.getUrl().toString();
                Integer errorCode = e != null ? Integer.valueOf(e.getErrorCode()) : null;
                String description = null;
                if (e != null) {
                    CharSequence text = e.getDescription();
                    if (text != null) {
                        description = text.toString();
                    }
                }

                listener.onError(new Certificate(url, errorCode, description));
            }

        }

    }

    @Override
    public final void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        if (request != null && request.isForMainFrame()) {
            BrowserWebView.clearInteractive(this.owner);
            Iterator iterator = BrowserWebView.getListeners(this.owner).iterator();

            while(iterator.hasNext()) {
                BrowserWebView.WebViewListener listener = (BrowserWebView.WebViewListener)iterator.next();
                String url = request.getUrl().toString();
                // A null response yields a Certificate whose status code and reason phrase are
                // both null.
                Integer statusCode = errorResponse != null ? Integer.valueOf(errorResponse.getStatusCode()) : null;
                String reason;
                if (errorResponse != null) {
                    reason = errorResponse.getReasonPhrase();
                } else {
                    reason = null;
                }

                listener.onError(new Certificate(url, statusCode, reason));
            }

        }
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The base implementation cancels the load; listeners then receive onError with null
        // instead of a Certificate.
        super.onReceivedSslError(view, handler, error);
        BrowserWebView.clearInteractive(this.owner);
        Iterator iterator = BrowserWebView.getListeners(this.owner).iterator();

        while(iterator.hasNext()) {
            BrowserWebView.WebViewListener listener = (BrowserWebView.WebViewListener)iterator.next();
            listener.onError((Certificate)null);
        }

    }
}
