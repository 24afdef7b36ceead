/*
 * Closes its hosting activity with RESULT_OK once the web view finishes a page whose URL starts
 * with the end URL from ThreeDsUrls.ThreeDsConfig. After the parent has set up the view, it
 * registers a listener on the BrowserWebView. The listener's other callbacks only check their
 * arguments, and shouldOverrideUrl and onNewWindow both return false.
 */
package app.core;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class WebLoginFragment extends WebViewFragment {
  @Override public final void onViewCreated(View view, Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(view, "view");
    super.onViewCreated(view, savedInstanceState);
    BrowserWebView webView = this.getWebView();
    if (webView != null) {
      BrowserWebView.WebViewListener listener = new BrowserWebView.WebViewListener() {
        @Override public final void onPageDone(WebView webView, boolean success, String url) {
          Intrinsics.checkNotNullParameter(webView, "webView");
          // Reaching the end URL closes the screen with a successful result
          if (StringsKt.startsWith(url, ThreeDsUrls.ThreeDsConfig.getEndUrl(), false)) {
            Activity activity = WebLoginFragment.this.getActivity();
            if (activity != null) {
              activity.setResult(Activity.RESULT_OK);
            }
            // The activity is fetched again before finishing, and each call is skipped if the
            // fragment is no longer attached.
            Activity activity2 = WebLoginFragment.this.getActivity();
            if (activity2 != null) {
              activity2.finish();
            }
          }
        }

        @Override public final void onLoadResource(WebView view, String url) {
          Intrinsics.checkNotNullParameter(view, "view");
          Intrinsics.checkNotNullParameter(url, "url");
        }

        @Override public final void onProgress(WebView view, int progress) {
          Intrinsics.checkNotNullParameter(view, "view");
        }

        @Override public final boolean shouldOverrideUrl(WebView view, String url) {
          Intrinsics.checkNotNullParameter(view, "view");
          Intrinsics.checkNotNullParameter(url, "url");
          return false;
        }

        @Override public final boolean onNewWindow(WebView view) {
          return false;
        }
        
        @Override public final Fragment getFragment() {
          return null;
        }

        @Override public final void onError(Certificate error) {}
      };
      Intrinsics.checkNotNullParameter(listener, "webViewLoadingListener");
      // contains uses equals, which for this anonymous listener is identity. The check only stops
      // this same instance from being added twice.
      if (!webView.listeners.contains(listener)) {
        webView.listeners.add(listener);
      }
    }
  }
}
