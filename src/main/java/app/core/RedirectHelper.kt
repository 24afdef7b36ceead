/*
 * Ends a screen by following a redirect link, and reads redirect settings from a SpidView
 * configuration map. showProgressThenRedirect animates a progress bar and, after the same
 * duration, calls finishRedirect. That leads to performRedirect, which notifies the fragment,
 * navigates, optionally disconnects, and then finishes the host activity.
 */
package app.core

import android.animation.ValueAnimator
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import app.core.ServiceRequest.HttpMethod
import app.core.SpidLink.LinkType

object RedirectHelper {

    fun finishRedirect(link: SpidLink, fragment: Fragment, disconnect: Boolean) {
        performRedirect(link, fragment, disconnect)
    }

    @JvmStatic
    fun showProgressThenRedirect(fragment: Fragment, fragmentView: View, duration: Long, link: SpidLink, disconnect: Boolean) {
        val progressBar = fragmentView.findViewById<View>(R.id.spid_technical_progressbar)
        progressBar?.visibility = View.VISIBLE

        val progressReversed = fragmentView.findViewById<View>(R.id.spid_technical_progress_foreground)
        if (progressReversed != null) {
            val animator = ValueAnimator.ofFloat(0f, 1f)
            animator.duration = duration
            animator.interpolator = DecelerateInterpolator()
            // Weight rises from 0 to 1 with deceleration, so the foreground fills over the
            // duration. requestLayout is needed for each new weight to take effect.
            animator.addUpdateListener { animation ->
                val p = progressReversed.layoutParams as LinearLayout.LayoutParams
                p.weight = animation.animatedValue as Float
                progressReversed.requestLayout()
            }
            animator.start()
        }

        // The no-argument Handler binds to the calling thread's Looper, so this must run on a
        // thread that has one.
        Handler().postDelayed({
            // If the fragment was detached during the delay, the redirect is skipped.
            if (fragment.isAdded) {
                finishRedirect(link, fragment, disconnect)
            }
        }, duration)
    }

    @JvmStatic
    fun performRedirect(link: SpidLink, fragment: Fragment, disconnect: Boolean) {
        // Only SpidBaseFragment subclasses get the onRedirect callback, and they get it before
        // navigation.
        if (fragment is SpidBaseFragment) {
            fragment.onRedirect(link, disconnect)
        }
        SpidNavigator.navigateToLink(link, fragment)
        if (disconnect) {
            AppSettings.disconnect(true, true)
        }
        // A fragment without an activity leaves nothing to finish.
        fragment.activity?.finish()
    }

    @JvmStatic
    fun parseRedirectLink(spidView: SpidView?): SpidLink? {
        if (spidView == null) return null
        val map = spidView.configurations ?: return null
        val redirectionUrl = map["redirectionLinkUrl"]
        // A missing or empty URL means no redirect.
        if (redirectionUrl == null || TextUtils.isEmpty(redirectionUrl)) return null
        
        // valueOf throws on a missing or unknown name, so such links fall back to RELATIVE.
        val linkType = try {
            LinkType.valueOf(map["redirectionLinkType"] ?: "")
        } catch (e: Exception) {
            LinkType.RELATIVE
        }
        
        // With a missing or invalid method, the link keeps its default method.
        var method: HttpMethod? = null
        try {
            method = HttpMethod.valueOf(map["redirectionLinkMethod"] ?: "")
        } catch (e: Exception) { }
        
        val link = SpidLink(redirectionUrl, linkType)
        if (method != null) link.method = method
        return link
    }

    @JvmStatic
    fun hasDisconnectAfter(spidView: SpidView?): Boolean {
        // A null view counts as no disconnect.
        return spidView?.hasBooleanConfiguration("redirectionDisconnectAfter") ?: false
    }
}
