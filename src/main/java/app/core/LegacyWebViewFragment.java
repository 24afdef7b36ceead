/*
 * Hosts a BrowserWebView inflated from getLayoutResId and loads a URL or HTML into it. loadUrl
 * applies the settings and loads at once when the view exists; before that it stores the URL and
 * flags, and createContentView replays them after inflating. The fragment registers itself as a
 * listener of the view, hides the progress layout when a page finishes, and hands some links to
 * other apps. onResume, onPause and onDestroy are forwarded to the view.
 */
package app.core;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.creatis_prod.bad.R;

import java.util.HashMap;
import java.util.Map;

import org.acra.ACRA;

public abstract class LegacyWebViewFragment extends EIFragment implements BrowserWebView.WebViewListener {
    private View progressLayout;
    private BrowserWebView webView;
    /**
     * Set by loadUrl while the view does not exist yet, and cleared once createContentView replays
     * it; a later call overwrites it, so only the last request is loaded.
     */
    private String pendingUrl;
    private String pendingHtml;
    /**
     * These flags are stored with the pending request and reused when it is replayed.
     */
    private boolean pendingJavaScript = false;
    private boolean pendingDomStorage = false;
    private boolean pendingZoom = false;

    public final BrowserWebView getWebView() {
        return this.webView;
    }

    private void addJavascriptInterfaces() {
        Map<String, Object> javascriptInterfaces = new HashMap<>();
        for (String key : javascriptInterfaces.keySet()) {
            this.webView.addJavascriptInterface(javascriptInterfaces.get(key), key);
        }
    }

    /**
     * Loads the url now, or keeps it with its settings until the view exists.
     */
    public final void loadUrl(String url, boolean enableJs, boolean enableDom, boolean enableZoom) {
        WebView view = this.webView;
        if (view != null) {
            // JavaScript, DOM storage and zoom each follow their flag; on-screen zoom buttons stay
            // hidden even with zoom on, and overview mode and wide viewport apply only when zoom
            // is enabled.
            view.getSettings().setJavaScriptEnabled(enableJs);
            if (enableJs) {
                this.addJavascriptInterfaces();
            }
            this.webView.getSettings().setDomStorageEnabled(enableDom);
            this.webView.getSettings().setBuiltInZoomControls(enableZoom);
            this.webView.getSettings().setDisplayZoomControls(false);
            this.webView.getSettings().setSupportZoom(enableZoom);
            this.webView.getSettings().setLoadWithOverviewMode(enableZoom);
            this.webView.getSettings().setUseWideViewPort(enableZoom);
            // A color of 0 is fully transparent, so the layout behind the page shows through.
            this.webView.setBackgroundColor(0);
            BrowserWebView browserWebView = this.webView;
            // Checked first so that repeated loads do not register this fragment twice as a
            // listener.
            if (!browserWebView.listeners.contains(this)) {
                browserWebView.listeners.add(this);
            }
            this.webView.loadUrl(url);
            return;
        }
        this.pendingUrl = url;
        this.pendingJavaScript = enableJs;
        this.pendingDomStorage = enableDom;
        this.pendingZoom = enableZoom;
    }

    @Override
    public void onResume() {
        super.onResume();
        BrowserWebView view = this.webView;
        // The view is null until createContentView runs, so each lifecycle forward checks it
        // first.
        if (view != null) {
            view.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        BrowserWebView view = this.webView;
        if (view != null) {
            view.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        WebView view = this.webView;
        if (view != null) {
            view.destroy();
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(this.getLayoutResId(), container, false);
        // The layout must contain both ids, and the cast assumes holder_WV is a BrowserWebView.
        webView = (BrowserWebView) view.findViewById(R.id.holder_WV);
        progressLayout = view.findViewById(R.id.webview_progress_PR_layout);
        // Pending HTML takes precedence over a pending URL and is loaded with an empty base URL as
        // utf-8 text/html, using the same settings as loadUrl.
        String html = this.pendingHtml;
        if (html != null) {
            boolean enableJs = this.pendingJavaScript;
            boolean enableDom = this.pendingDomStorage;
            boolean enableZoom = this.pendingZoom;
            WebView htmlView = this.webView;
            if (htmlView != null) {
                htmlView.getSettings().setJavaScriptEnabled(enableJs);
                if (enableJs) {
                    this.addJavascriptInterfaces();
                }
                this.webView.getSettings().setDomStorageEnabled(enableDom);
                this.webView.getSettings().setBuiltInZoomControls(enableZoom);
                this.webView.getSettings().setDisplayZoomControls(false);
                this.webView.getSettings().setSupportZoom(enableZoom);
                this.webView.getSettings().setLoadWithOverviewMode(enableZoom);
                this.webView.getSettings().setUseWideViewPort(enableZoom);
                this.webView.setBackgroundColor(0);
                BrowserWebView browserWebView = this.webView;
                if (!browserWebView.listeners.contains(this)) {
                    browserWebView.listeners.add(this);
                }
                this.webView.loadDataWithBaseURL("", html, "text/html", "utf-8", "");
            } else {
                this.pendingHtml = html;
                this.pendingJavaScript = enableJs;
                this.pendingDomStorage = enableDom;
                this.pendingZoom = enableZoom;
            }
            this.pendingHtml = null;
        } else {
            String url = this.pendingUrl;
            if (url != null) {
                this.loadUrl(url, this.pendingJavaScript, this.pendingDomStorage, this.pendingZoom);
                this.pendingUrl = null;
            }
        }
        return view;
    }

    public int getLayoutResId() {
        return R.layout.lisa_webview_layout;
    }

    @Override
    public void onPageDone(WebView view, boolean status, String url) {
        // Hides the progress layout whatever the status; progressLayout is assigned together with
        // webView in createContentView, before this fragment can be registered as a listener.
        this.progressLayout.setVisibility(View.GONE);
    }

    @Override
    public final void onLoadResource(WebView view, String url) {
    }

    @Override
    public final boolean onNewWindow(WebView view) {
        return false;
    }

    @Override
    public final void onError(Certificate certificate) {
    }

    @Override
    public final void onProgress(WebView view, int progress) {
    }

    @Override
    public final Fragment getFragment() {
        return this;
    }

    /**
     * Hands phone, mail, map, Play Store and PDF links to other apps.
     */
    @Override
    public boolean shouldOverrideUrl(WebView view, String url) {
        // With no activity, true is returned at once and no app is started.
        if (this.getEiActivity() == null) {
            return true;
        }
        try {
            // Prefixes are tested in order and the first match wins, so a tel: link ending in .pdf
            // goes to the dialer; DIAL opens the dialer without placing a call.
            if (url.startsWith("tel:")) {
                this.startActivity(new Intent("android.intent.action.DIAL", Uri.parse(url)));
                return true;
            }
            if (url.startsWith("mailto:")) {
                // Only the first mailto: is removed and spaces are trimmed; any text after the
                // address, such as a query, stays in the single EMAIL extra.
                String emailAddress = url.replaceFirst("mailto:", "");
                emailAddress = emailAddress.trim();
                Intent it = new Intent("android.intent.action.SEND");
                it.setType("plain/text").putExtra("android.intent.extra.EMAIL", new String[]{emailAddress});
                this.startActivity(it);
                return true;
            }
            if (url.startsWith("geo:")) {
                this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                return true;
            }
            if (url.startsWith("https://play.google.com/store/apps/")) {
                this.startActivity(new Intent("android.intent.action.VIEW",
                        Uri.parse(url.replace("https://play.google.com/store/apps/", "market://"))));
                return true;
            }
            // The match is case-sensitive and needs .pdf at the very end, so a URL with a query
            // string after it is not matched.
            if (url.endsWith(".pdf")) {
                this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                return true;
            }
        } catch (Exception e) {
            // Failures, such as no app handling the intent, are reported as a warning, and then
            // false is returned as for any other URL.
            SilentExceptionReporter.handleSilentException(ACRA.getErrorReporter(), e, ReportLevel.WARNING,
                    "Webview URL intercepted : " + url + " but unable to handle properly");
        }
        return false;
    }
}
