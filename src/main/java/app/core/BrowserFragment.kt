/*
 * Opens a web page in a custom tab, either straight from a URL in the activity's intent extras or,
 * when a redirect URL or link id is present, after fetching an identification ticket and building
 * a ticket URL from it. All intent extras are read lazily on first use. Before the ticket request,
 * parameters parsed from the redirect link id and URL are merged into the parameter map. The web
 * controller is bound in onResume and unbound in onPause, and each launch passes a callback that
 * finishes the hosting activity.
 */
package app.core

import android.os.Bundle
import android.view.View

open class BrowserFragment : DetailBaseFragment() {
    private val webController by lazy {
        CustomTabsHelper(context, object : CustomTabsHelper.OnNavigationListener {
            override fun onNavigated() {
                // A session counts as valid up to and including the expiry time, so the ping
                // stream is only subscribed on navigation while the session has not run out.
                val valid = System.currentTimeMillis() <= AppSettings.getSessionExpiry()
                if (valid) {
                    HotStreamCache.subscribe(SecurityStreams.pingStream)
                }
            }
        })
    }
    private val urlFromIntent: String? by lazy { activity?.intent?.extras?.getSerializable("URL_ACTIVITY_EXTRA") as? String }
    private val redirectUrl: String? by lazy { activity?.intent?.extras?.getSerializable("EXTRA_REDIRECT_URL") as? String }
    private val redirectLinkId: String? by lazy { activity?.intent?.extras?.getSerializable("EXTRA_REDIRECT_LINK_ID") as? String }
    /**
     * Falls back to an empty mutable map, so the putAll calls in onViewCreated always have a
     * target.
     */
    private val parameters by lazy { activity?.intent?.extras?.get("EXTRA_PARAMETERS") as? HashMap<String, String> ?: HashMap() }
    private val title: String by lazy {
        activity?.intent?.extras?.getSerializable("TITLE_ACTIVITY_EXTRA") as? String
                ?: MainApplication.getApplication().getString(com.foxit.uiextensions.R.string.app_name)
    }
    private val javascriptEnabled by lazy { activity?.intent?.extras?.getBoolean("extra_enable_javascript") ?: false }
    private val callbackHandler by lazy {
        // The error dialog's retry action requests the ticket again through the same handler.
        object : StreamHandler(ErrorDialogController(this) { requestIdentificationTicket() }) {
            override fun onResult(streamEntry: EntityId, result: ReactiveStreamSuccess) {
                // The cast assumes the stream always answers with an IdentificationTicketResponse;
                // any other response type throws ClassCastException.
                val ticket = (result.response as IdentificationTicketResponse).objects
                val uri = TicketLinks.TicketUrlBuilder.buildTicketUrl(ticket,
                        redirectUrl,
                        redirectLinkId,
                        parameters)
                // When buildTicketUrl returns null, no tab is launched and the activity is left
                // open on the loading layout.
                activity?.let { activity -> uri?.let { CustomTabsHelper.launchCustomTab(webController, activity, it, null, null, title, Attrs.WebViewLauncher(), javascriptEnabled, null) { this@BrowserFragment.activity?.finish() } } }
            }
        }
    }
    final override fun getLayoutResId() = R.layout.re_fragment_loading_fullscreen

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        when {
            // The redirect branch wins over a plain URL; when neither applies, the fragment only
            // shows its loading layout.
            !redirectLinkId.isNullOrEmpty() || !redirectUrl.isNullOrEmpty() -> {
                // The link id is merged before the URL, so a key present in both ends up with the
                // URL's value.
                redirectLinkId?.takeIf { it.isNotEmpty() }?.let { UrlParams.parseParameters(it, BrowserMode.CUSTOM_TAB)?.let { map -> parameters.putAll(map) } }
                redirectUrl?.takeIf { it.isNotEmpty() }?.let { UrlParams.parseParameters(it, BrowserMode.CUSTOM_TAB)?.let { map -> parameters.putAll(map) } }
                requestIdentificationTicket()
            }
            // Only null is excluded here, so an empty URL string is still handed to the launcher.
            urlFromIntent != null -> {
                activity?.let { activity -> urlFromIntent?.let { CustomTabsHelper.launchCustomTab(webController, activity, it, null, null, title, Attrs.WebViewLauncher(), javascriptEnabled, null) { this@BrowserFragment.activity?.finish() } } }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        activity?.let { activity ->
            webController.bindService(activity)
        }
    }

    override fun onPause() {
        super.onPause()
        activity?.let { activity ->
            webController.unbindService(activity)
        }
    }

    private fun requestIdentificationTicket() {
        HotStreamCache.subscribe(LoginRepositoryHelper.identificationTicketStream(), callbackHandler)
    }
}
