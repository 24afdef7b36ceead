/*
 * A SpidWebFragment that, once its view is created, attaches a listener to its BrowserWebView.
 * Every callback of that listener is empty or returns false or null. The fragment also reports
 * that it uses a back handler. Because everything happens in onViewCreated, the listener is only
 * attached after super has set up the view and getWebView can return it.
 */
package app.core;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

public final class DefaultSpidWebFragment extends SpidWebFragment {
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BrowserWebView webView = this.getWebView();
        // Listener whose callbacks leave the default web view behaviour unchanged.
        BrowserWebView.WebViewListener loadingListener = new BrowserWebView.WebViewListener() {
            @Override
            public void onLoadResource(WebView view, String resourceUri) {
            }

            @Override
            public boolean onNewWindow(WebView view) {
                return false;
            }

            @Override
            public void onError(Certificate certificate) { }

            @Override
            public boolean shouldOverrideUrl(WebView view, String url) {
                return false;
            }

            @Override
            public void onProgress(WebView view, int progress) {
            }

            @Override
            public void onPageDone(WebView webView, boolean isSuccess, String url) {
            }

            @Override
            public Fragment getFragment() {
                // Returns null, so this listener gives the web view no fragment to work with.
                return null;
            }
        }
        ;

        // When getWebView returns null no listener is attached at all.
        if (webView != null) {
            if (!webView.listeners.contains(loadingListener)) {
            webView.listeners.add(loadingListener); }
        }
    }

    @Override
    public boolean usesBackHandler()
    { return true; }

    private final boolean enabled = true;
}
