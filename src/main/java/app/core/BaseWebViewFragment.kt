/*
 * Hosts a web view inside a fragment and holds back loading until the view exists. loadUrl and
 * configureWebView apply the JavaScript and DOM storage flags to the current web view; before
 * createView runs, they store the URL and flags in fields that createView later replays. One
 * listener per fragment hides the loading placeholder once progress passes half or the page
 * finishes, and hands tel:, mailto:, geo:, store and .pdf links to other apps. Back presses are
 * intercepted so that web history is walked before the host activity goes back.
 */
package app.core

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.Fragment
import com.creatis_prod.bad.R

/**
 *
 * Features:
 * * Handles pass javascript flag
 * * Handles the back button
 * * Displays a progress widget until the page load is done
 * * Can handle few protocols natively (e.g. tel:, geo:)
 */
open class BaseWebViewFragment : BaseFragment() {

    /**
     * Null before createView and after onDestroy; loadUrl checks it to choose between loading now
     * and queuing the URL.
     */
    var webView: BrowserWebView? = null
    private var loadingHolder: View? = null

    /**
     * Set by loadUrl while no web view exists; createView clears it and loads it once the view is
     * inflated.
     */
    private var pendingUrl: String? = null
    private var pendingContent: String? = null

    /**
     * Set only by a configureWebView call made without a web view, so createView can apply the
     * same flags to queued loads.
     */
    private var javaScriptEnabled: Boolean = false
    private var domStorageEnabled: Boolean = false

    /**
     * Created on the first configuration and then reused, so the contains check in
     * configureWebView keeps it from being registered twice.
     */
    private var webViewListener: BrowserWebView.WebViewListener? = null

    // region Override

    open val layoutId: Int
        get() = R.layout.lisa_webview_layout

    private val webViewId: Int = R.id.lisa_webview

    private val loadingHolderId: Int = R.id.lisa_loading_holder

    /**
     * Subclasses return false to make back leave the fragment even when the web view has history.
     */
    open fun allowsWebBack(): Boolean {
        return true
    }

    /**
     * Read once in onViewCreated; returning false means handleBack is never registered.
     */
    open fun usesBackHandler(): Boolean {
        return true
    }

    // region Fragment implementation

    override fun createView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With a null inflater nothing is inflated, the web view stays null, any pending URL is
        // queued again and an empty View is returned.
        val rootView = inflater?.inflate(layoutId, container, false)
        this.webView = rootView?.findViewById(webViewId) as BrowserWebView?
        loadingHolder = rootView?.findViewById(loadingHolderId)

        loadingHolder?.visibility = View.VISIBLE
        if (pendingContent != null) {
            val content = pendingContent!!
            val javaScriptEnabled = javaScriptEnabled
            val domStorageEnabled = domStorageEnabled

            val webView = webView
            configureWebView(webView, javaScriptEnabled, domStorageEnabled)

            if (webView != null) {
                webView.loadDataWithBaseURL("", content, "text/html", "utf-8", null)
            } else {
                pendingContent = content
            }
        }

        if (pendingUrl != null) {
            val url = pendingUrl!!
            // Cleared before calling loadUrl so that, if the web view is still missing, loadUrl
            // stores it again instead of losing it.
            pendingUrl = null
            loadUrl(url, javaScriptEnabled, domStorageEnabled)
        }

        return rootView ?: View(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (usesBackHandler()) {
            ResourceUtils.tryInterceptNextFinishingOnBackPressed(this, { handleBack(this) })
        }
    }

    override fun onResume() {
        super.onResume()
        webView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        webView?.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Nulling the field afterwards makes later loadUrl calls queue the URL instead of touching
        // a destroyed view.
        webView?.destroy()
        this.webView = null
    }

    // endregion

    // region internal

    fun loadUrl(url: String, javaScriptEnabled: Boolean, domStorageEnabled: Boolean) {
        val localWebView = webView

        configureWebView(localWebView, javaScriptEnabled, domStorageEnabled)

        if (localWebView != null) {
            localWebView.loadUrl(url)
        } else {
            this.pendingUrl = url
        }
    }

    private fun configureWebView(webView: BrowserWebView?, javaScriptEnabled: Boolean, domStorageEnabled: Boolean) {
        if (webView != null) {
            webView.settings.javaScriptEnabled = javaScriptEnabled
            webView.settings.domStorageEnabled = domStorageEnabled

            // Reusing the stored listener keeps a single instance per fragment across repeated
            // loadUrl calls.
            val listener = webViewListener ?: object : BrowserWebView.WebViewListener {
                override fun getFragment(): Fragment {
                    return this@BaseWebViewFragment
                }

                override fun onError(error: Certificate?) {

                }

                override fun onProgress(view: WebView, newProgress: Int) {
                    // Example: a progress of 60 hides the placeholder, while 50 keeps it shown.
                    if (newProgress > 50) {
                        loadingHolder?.visibility = View.GONE
                    }
                }

                override fun onPageDone(webView: WebView, success: Boolean, url: String?) {
                    loadingHolder?.visibility = View.GONE
                }

                override fun onLoadResource(view: WebView, url: String) {

                }

                override fun onNewWindow(view: WebView?): Boolean {
                    return false
                }

                @Suppress("LiftReturnOrAssignment")
                override fun shouldOverrideUrl(view: WebView, url: String): Boolean {
                    // Returning true stops the web view from loading the URL; false lets it load
                    // normally.
                    val myIntent: Intent?

                    if (url.startsWith("tel:", false)) {
                        myIntent = Intent(Intent.ACTION_DIAL, Uri.parse(url))
                    } else if (url.startsWith("mailto:", false)) {
                        val addressString = Regex("mailto:").replaceFirst(url, "")
                        myIntent = Intent(Intent.ACTION_SEND).setType("plain/text").putExtra(Intent.EXTRA_EMAIL, arrayOf(addressString.trim()))
                    } else if (url.startsWith("geo:", false)) {
                        myIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    } else if (url.startsWith("https://play.google.com/store/apps/", false)) {
                        val partialURL = "https://play.google.com/store/apps/"
                        myIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url.replace(partialURL, "market://", false)))
                    } else if (url.endsWith(".pdf"))
                        myIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    else {
                        myIntent = null
                    }

                    if (myIntent != null) {
                        // The URL counts as handled even when no app can take the intent, so the
                        // web view does not try to open it.
                        try {
                            activity?.startActivity(myIntent)
                        } catch (e: ActivityNotFoundException) {
                        }
                        return true
                    } else {
                        return false
                    }
                }
            }

            webViewListener = listener
            if (!webView.listeners.contains(listener)) {
                webView.listeners.add(listener)
            }
        } else {
            // Without a web view only the flags are kept; createView uses them for the queued
            // content and URL.
            this.javaScriptEnabled = javaScriptEnabled
            this.domStorageEnabled = domStorageEnabled
        }
    }

    companion object {
        fun handleBack(fragment: BaseWebViewFragment) {
            val webView = fragment.webView

            // Back goes to web history only while there is a page to return to and the subclass
            // allows it; otherwise the press is passed on to the activity.
            if (webView != null && webView.canGoBack() && fragment.allowsWebBack()) {
                fragment.webView?.goBack()
                // must reinstate the back interception after this fragment does a goBack
                ResourceUtils.tryInterceptNextFinishingOnBackPressed(fragment) { BaseWebViewFragment.handleBack(fragment) }
            } else {
                val back = BackPressTask(fragment)
                // Handler() binds to the calling thread's looper, so the back press runs after the
                // current back handling returns rather than inside it.
                Handler().post(back)
            }
        }
    }

    private class BackPressTask(private val fragment: BaseWebViewFragment) : Runnable {
        override fun run() {
            val activity = fragment.activity

            // A detached fragment falls back to its parent fragment's activity; with neither
            // present, the press is dropped.
            if (activity != null) {
                activity.onBackPressed()
            } else {
                val parent = fragment.parentFragment
                parent?.activity?.onBackPressed()
            }
        }
    }

// endregion
}
