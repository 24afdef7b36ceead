/*
 * Hosts the content of one SpidResponse carried in the intent. onCreate shows its fragment, title
 * and entry transition; onStart hands the response and shown fragment to SpidNotifications;
 * onResume finishes when NavigationStacks.popContent returns false, else reports analytics. finish
 * applies the exit transition and clears the content's navigation stack. The Launcher builds the
 * intent, settles the navigation type, pushes the content onto NavigationStacks, finishes the
 * current host for REPLACE and starts the new activity.
 */
package app.core

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import com.creatis_prod.bad.R
import java.io.Serializable
import java.lang.ref.WeakReference

/**
 * A single Activity that's used by SPID Engine as a content host.
 */
open class SpidSingleContentActivity : AppCompatActivity(), Labeled {

    /**
     * Read once on first access; null when the extra is missing or not a SpidResponse, and then
     * onCreate adds no fragment.
     */
    open val response: SpidResponse? by lazy {
        intent?.getSerializableExtra("SPID_RESPONSE_EXTRA") as? SpidResponse
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        response?.asNewFragmentInstance()?.let {
            FragmentNavigator.replaceFragment(this, it)
        }
        response?.also {
            title = it.content?.title
        }
        // With the fade flag set by launch, the hold and fade_out pair is used and the content's
        // own entry transition is skipped.
        intent.getBooleanExtra("SpidSingleContentActivity.USE_FADE_TRANSITION_ANIMATION", false).also {
            if (it) {
                overridePendingTransition(R.anim.hold, R.anim.fade_out)
            } else {
                applyTransition(response?.content?.navigationTransitionIn)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        val response = this.response
        supportFragmentManager.findFragmentById(R.id.fragment_holder)?.also {
            response?.let { res -> SpidNotifications.handleResponse(res, it) }
        }
    }

    override fun onResume() {
        super.onResume()
        response?.run {
            // When popContent returns false the activity finishes and returns, so analytics and
            // the report notification are skipped.
            if (content != null && !NavigationStacks.popContent(content!!)) {
                finish()
                return
            }
        }

        (response?.content as? SpidView)?.analytics?.let {
            FragmentNavigator.getAnalyticsTracker()(it)
        }

        // The notification shown while resumed is cancelled again in onPause.
        if (ContentValidator.isEnabled()) {
            SpidNotifications.showReportNotification(WeakReference(this))
        }
    }

    override fun onPause() {
        super.onPause()
        if (ContentValidator.isEnabled()) {
            SpidNotifications.cancelNotifications()
        }
    }

    override fun finish() {
        super.finish()
        finishWithTransition(animate = true)
    }

    fun finishWithoutAnimation() {
        super.finish()
        finishWithTransition(animate = false)
    }

    /**
     * Both finish paths apply the exit transition; the flag only decides whether
     * clearNavigationStack runs, so finishWithoutAnimation keeps the stack.
     */
    private fun finishWithTransition(animate: Boolean) {
        applyTransition(response?.content?.navigationTransitionOut)
        if (animate) {
            clearNavigationStack()
        }
    }

    /**
     * Null or DEFAULT leave the system transition in place.
     */
    private fun applyTransition(transition: SpidTransition?) {
        transition?.takeIf {
            it != SpidTransition.DEFAULT
        }?.also {
            overridePendingTransition(it.animationIn, it.animationOut)
        }
    }

    /**
     * Under a lock on NavigationStacks, pops until the content's navigationId when that id is a
     * known stack, then drops the id from the stack ids; an unknown id changes nothing.
     */
    protected open fun clearNavigationStack() {
        response?.content?.also { content ->
            synchronized(NavigationStacks) {
                content.navigationId.takeIf {
                    it in NavigationStacks.getAllStackIds()
                }?.also {
                    NavigationStacks.popUntil(it)
                    (NavigationStacks.getAllStackIds() as ArrayList<String>).remove(it)
                }
            }
        }
    }

    override fun getLabel(): String = "[${javaClass.simpleName}] title: [$title]\n\turl: [${response?.fromLink}]"

    /**
     * Launch methods
     */
    companion object Launcher {
        /**
         * Launches the Activity for [spidResponse] from [from].
         * [useFadeTransition] determines if Activity in which content should display,
         * should appear with fade in animation.
         */
        fun launch(spidResponse: SpidResponse, from: Fragment, useFadeTransition: Boolean) {
            // Show debug notification for analysis report
            if (ContentValidator.isEnabled()) {
                spidResponse.analysis?.also {
                    SpidNotifications.showDebugNotification(it)
                }
            }

            // Nothing is launched when the fragment has no activity.
            from.activity?.also { activity ->
                createIntent(activity, spidResponse).apply {
                    putExtra(
                        "SpidSingleContentActivity.USE_FADE_TRANSITION_ANIMATION",
                        useFadeTransition
                    )
                }.run {
                    // The list holds the intent only when the response has content; otherwise it
                    // is empty.
                    buildIntentList(spidResponse, activity, this)
                }.apply {
                    ActivityCompat.startActivities(activity, toTypedArray())
                }
            }
        }

        private fun createIntent(activity: Activity, response: SpidResponse): Intent =
            (response.content as? SpidView)?.takeIf {
                it.type == SpidView.ViewType.WEB_VIEW
            }?.source?.link?.url?.takeIf {
                it.startsWith("https://www.youtube.com/") ||
                        it.startsWith("https://www.youtu.be/")
            }?.run {
                Intent(Intent.ACTION_VIEW, Uri.parse(this))
            } ?: hashMapOf<String, Serializable>(
                "SPID_RESPONSE_EXTRA" to response
            ).let { mapAdapters ->
                Intent(
                    activity,
                    FragmentNavigator.getActivityResolver().getResponseViewClass(
                        response,
                        mapAdapters,
                        activity
                    )
                ).apply {
                    // map adapters to Intent extras
                    mapAdapters.forEach {
                        putExtra(it.key, it.value)
                    }
                }
            }

        private fun buildIntentList(
            response: SpidResponse,
            activity: Activity,
            intent: Intent
        ): ArrayList<Intent> {
            val newList = arrayListOf<Intent>()
            response.content?.also { content ->
                content.navigationType ?: NavigationType.ADD.also {
                    content.navigationType = it
                }
                val isSingleHost = activity is SpidSingleContentActivity
                // a REPLACE launched from a ROOT host becomes ROOT
                if (isSingleHost) {
                    (activity as? SpidSingleContentActivity)?.response?.content?.navigationType?.also {
                        if (it == NavigationType.ROOT && content.navigationType == NavigationType.REPLACE) {
                            NavigationType.ROOT.also { root ->
                                content.navigationType = root
                            }
                        }
                    }
                }
                NavigationStacks.pushToStack(
                    spidContent = content
                )
                when (content.navigationType) {
                    // REPLACE finishes the current host: a SpidSingleContentActivity through
                    // finishWithoutAnimation, which keeps its navigation stack, any other activity
                    // through finish.
                    NavigationType.REPLACE -> if (isSingleHost) {
                        (activity as? SpidSingleContentActivity)?.also {
                            it.finishWithoutAnimation()
                        }
                    } else {
                        activity.finish()
                    }
                    NavigationType.ROOT -> FragmentNavigator.getActivityResolver()
                    else -> {
                    }
                }
                newList.add(intent)
            }
            return newList
        }
    }
}
