/*
 * Hosts web content in a WebView with JavaScript and DOM storage turned off, and routes its events
 * to a public list of WebViewListener objects. Each constructor installs a ChromeClient and a
 * ViewClient bound to this view. Those clients walk the listeners list on every callback and read
 * or change the view's two flags through the static accessors. The pageLoaded flag decides whether
 * progress is reported, and the interactive flag is passed along with each page-done report.
 */
package app.core;

import android.view.View;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class BrowserWebView extends WebView {
    /**
     * Starts false, and markLoaded is the only code that sets it, so once a load completes it
     * stays true for the life of the view.
     */
    private boolean pageLoaded;
    /**
     * Starts true in every constructor and is only ever set to false by clearInteractive, so after
     * one reported load error every later page-done report carries false.
     */
    private boolean interactive;
    /**
     * Iterated in insertion order by ChromeClient and ViewClient during each callback; changing
     * the list while such a loop runs makes the ArrayList iterator throw
     * ConcurrentModificationException.
     */
    public final List<WebViewListener> listeners;

    public static final void markLoaded(BrowserWebView view) {
        view.pageLoaded = true;
    }

    public static final List<WebViewListener> getListeners(BrowserWebView view) {
        return view.listeners;
    }

    public static final boolean isLoaded(BrowserWebView view) {
        return view.pageLoaded;
    }

    public static final void clearInteractive(BrowserWebView view) {
        view.interactive = false;
    }

    public static final boolean isInteractive(BrowserWebView view) {
        return view.interactive;
    }

    /**
     * All three constructors run the same setup, so a view built in code and one inflated from
     * layout XML behave alike; each client is given this view so it can reach the listeners and
     * flags.
     */
    public BrowserWebView(Context context) {
        super(context);
        this.listeners = new ArrayList<>();
        this.interactive = true;
        WebSettings settings = this.getSettings();
        settings.setJavaScriptEnabled(false);
        settings = this.getSettings();
        settings.setDomStorageEnabled(false);
        this.requestFocus(130);
        this.setWebChromeClient(new ChromeClient(this));
        this.setWebViewClient(new ViewClient(this));
    }

    public BrowserWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.listeners = new ArrayList<>();
        this.interactive = true;
        WebSettings settings = this.getSettings();
        settings.setJavaScriptEnabled(false);
        settings = this.getSettings();
        settings.setDomStorageEnabled(false);
        this.requestFocus(130);
        this.setWebChromeClient(new ChromeClient(this));
        this.setWebViewClient(new ViewClient(this));
    }

    public BrowserWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.listeners = new ArrayList<>();
        this.interactive = true;
        WebSettings settings = this.getSettings();
        settings.setJavaScriptEnabled(false);
        settings = this.getSettings();
        settings.setDomStorageEnabled(false);
        this.requestFocus(130);
        this.setWebChromeClient(new ChromeClient(this));
        this.setWebViewClient(new ViewClient(this));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public final void setOnScrollChangedListener(View.OnScrollChangeListener callback) {
    }

    public interface WebViewListener {
        void onPageDone(WebView view, boolean interactive, String url);

        boolean onNewWindow(WebView view);

        boolean shouldOverrideUrl(WebView view, String url);

        void onProgress(WebView view, int progress);

        Fragment getFragment();

        void onLoadResource(WebView view, String url);

        void onError(Certificate error);

        /**
         * Nested in the interface, so it is implicitly public and static and can be used without
         * any listener instance.
         */
        final class ValidationGroup {
            public ArrayList<FieldView> fields = new ArrayList<>();

            // Runs every validator of every field; failures are added to the list.
            public final boolean validate(ArrayList<ResourceUtils> errors) {
                boolean allValid = true;
                for (FieldView field : fields) {
                    boolean fieldValid = true;
                    for (Validator validator : field.validators) {
                        // A fresh error object is built for every validator and kept only when
                        // that validator fails, so the caller's list gains one entry per failed
                        // check and is never cleared here.
                        ResourceUtils error = new ResourceUtils(field);
                        if (!validator.validate(field.getValue(), error)) {
                            errors.add(error);
                            fieldValid = false;
                        }
                    }
                    // For example, a field with three validators of which two fail adds two errors
                    // but turns allValid false once; with no fields, or fields without validators,
                    // the result is true.
                    if (!fieldValid) {
                        allValid = false;
                    }
                }
                return allValid;
            }
        }
    }
}
