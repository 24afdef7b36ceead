/*
 * Forwards WebChromeClient callbacks from the web view to the owner's listeners. Progress is
 * reported only until the owner is marked loaded, and progress 100 marks it loaded and announces
 * the page as done. New-window requests are broadcast to the listeners, and file chooser requests
 * go to the first listener that supplies a Fragment.
 */
package app.core;

import android.net.Uri;
import android.os.Message;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class ChromeClient extends WebChromeClient {
    private BrowserWebView owner;

    ChromeClient(BrowserWebView owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onProgressChanged(WebView view, int progress) {
        // Since pageLoaded is never reset once set, listeners get progress updates only until the
        // first completed load.
        if (!BrowserWebView.isLoaded(this.owner)) {
            Iterator iterator = BrowserWebView.getListeners(this.owner).iterator();

            while(iterator.hasNext()) {
                BrowserWebView.WebViewListener listener = (BrowserWebView.WebViewListener)iterator.next();
                listener.onProgress(view, progress);
            }
        }

        // Every callback with progress 100 marks the owner loaded and sends onPageDone with a null
        // URL; ViewClient.onPageFinished sends onPageDone again with the URL, so a listener can
        // receive both.
        if (progress == 100) {
            BrowserWebView.markLoaded(this.owner);
            Iterator iterator = BrowserWebView.getListeners(this.owner).iterator();

            while(iterator.hasNext()) {
                BrowserWebView.WebViewListener listener = (BrowserWebView.WebViewListener)iterator.next();
                listener.onPageDone(view, BrowserWebView.isInteractive(this.owner), (String)null);
            }
        }

    }

    @Override
    public final boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        Iterator iterator = BrowserWebView.getListeners(this.owner).iterator();

        while(iterator.hasNext()) {
            BrowserWebView.WebViewListener listener = (BrowserWebView.WebViewListener)iterator.next();
            listener.onNewWindow(view);
        }

        // Returning false tells the WebView that no new window was created, whatever the listeners
        // answered.
        return false;
    }

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        Iterable<BrowserWebView.WebViewListener> listeners = this.owner.listeners;
        Collection<Fragment> fragments = new ArrayList<>();
        Iterator<BrowserWebView.WebViewListener> iterator = listeners.iterator();

        while(iterator.hasNext()) {
            // Listeners that return null are skipped, and only the first non-null fragment is used
            // below.
            Fragment it = iterator.next().getFragment();
            if (it != null) {
                fragments.add(it);
            }
        }

        List<Fragment> fragmentList = (List<Fragment>) fragments;
        Fragment fragment = fragmentList.isEmpty() ? null : fragmentList.get(0);
        if (fragment != null) {
            ImagePickerActivity.Launcher launcher = ImagePickerActivity.Launcher;
            fragment.startActivity(launcher.launch(fragment, new FileChooserCallback(filePathCallback)));
            // Returning true promises the WebView that filePathCallback will be called later,
            // which FileChooserCallback does when invoked; false leaves the request to the
            // WebView's default handling.
            return true;
        } else {
            return false;
        }
    }
}
