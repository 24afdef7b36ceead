/*
 * Shows and cancels two notifications with fixed ids, 892147 for validation warnings and 892146
 * for screen reports, so each new one replaces the last. It also decides what happens when a
 * response fails content validation. The validation notification and the ERROR-level failure path
 * both open SpidSingleContentActivity with a response built from an error list by
 * createDebugIntent. ContentValidator's level chooses between replacing the screen and showing a
 * snackbar.
 */
package app.core

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.creatis_prod.bad.R
import com.google.android.material.snackbar.Snackbar
import java.lang.ref.WeakReference

object SpidNotifications {

    fun showDebugNotification(debugResult: DebugResult) {
        // Errors alone never raise a notification or a summary; only warnings do.
        if (debugResult.warnings.isEmpty()) return

        val app = App.instance
        val pending = PendingIntent.getActivity(
                app,
                0,
                createDebugIntent(debugResult),
                PendingIntent.FLAG_ONE_SHOT
        )

        val title = debugResult.title ?: "Spid View"

        // One warning picks the single template and two or more pick the multi one, each filled
        // with title and count.
        val ticker = TextTemplate(
                app.getText(
                        if (debugResult.warnings.size > 1) R.string.spid_debug_notification_template_multi
                        else R.string.spid_debug_notification_template_single
                )
        )
                .put("title", title)
                .put("count", debugResult.warnings.size)
                .format().toString()

        val builder = NotificationCompat.Builder(app, "SPID_DEBUG_NOTIF_CHANNEL")
                .setSmallIcon(R.drawable.spidengine_ic_flask)
                .setTicker(ticker)
                .setContentTitle(ticker)
                .setContentText("Tap for detail")
                .setContentIntent(pending)
                .setWhen(System.currentTimeMillis())

        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.notify(892147, builder.build())

        ContentValidator.summarize(debugResult)
    }

    /**
     * Returns true only when the screen was replaced by the debug list and the activity finished;
     * a shown snackbar or a passed check returns false.
     */
    fun handleResponse(response: SpidResponse, fragment: Fragment): Boolean {
        // Because of the != true test, a null result from isContentValid also counts as a failure,
        // so content that is neither SpidView nor SpidTabs fails whenever validation is on.
        if (ContentValidator.getLevel() != ContentValidator.ValidationLevel.NONE &&
                !response.skipValidation &&
                isContentValid(response.content, fragment) != true) {
            if (ContentValidator.getLevel() == ContentValidator.ValidationLevel.ERROR) {
                val view = response.view
                // At ERROR level a response without a view does nothing and falls through to
                // false.
                if (view != null) {
                    val debugResult = DebugResult(
                            response.content?.title,
                            arrayListOf(DebugInfo(
                                    App.instance.getString(R.string.spid_no_validated_content),
                                    view,
                                    ""
                            ))
                    )
                    App.instance.startActivity(createDebugIntent(debugResult))
                    fragment.activity?.finish()
                    return true
                }
            } else {
                // Any other active level shows an indefinite snackbar on the fragment's root view,
                // or nothing if the fragment has no view yet.
                fragment.view?.run {

                    val snackbar = Snackbar.make(this, context.getString(R.string.spid_no_validated_content), Snackbar.LENGTH_INDEFINITE)
                    // Snackbar only shows its action button when a listener is given; tapping it
                    // dismisses the bar.
                    snackbar.setAction(R.string.spid_ok, NoOpClickListener)
                    snackbar.setActionTextColor(ContextCompat.getColor(snackbar.context, R.color.black))
                    snackbar.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.setTextColor(ContextCompat.getColor(snackbar.context, R.color.black))
                    snackbar.view.setBackgroundColor(ContextCompat.getColor(snackbar.context, R.color.md_orange_200))
                    snackbar.show()
                }
            }
        }
        return false // default
    }

    private object NoOpClickListener : View.OnClickListener {
        override fun onClick(view: View) {}
    }

    /**
     * A SpidView is valid only with non-empty analytics that are all valid; null analytics gives
     * null. For example, an empty analytics list gives true && false, so false. For SpidTabs, a
     * tab without a source view passes, a view with null analytics fails, and null tabViews gives
     * null.
     */
    private fun isContentValid(content: NavigationRequest?, fragment: Fragment): Boolean? {
        // Check analytics
        return when (content) {
            is SpidView -> content.analytics?.run { all { it.isValid() } && isNotEmpty() }
            is SpidTabs -> content.tabViews?.all { it.source?.view?.let { view -> view.analytics?.run { all { it.isValid() } && isNotEmpty() } ?: false } ?: true }
            else -> null
        }
    }

    /**
     * The screen listing the errors and warnings of a checked page, as an SPID list page.
     */
    private fun createDebugIntent(debugResult: DebugResult): Intent {
        // Errors come before warnings in the listed page.
        val response = SpidResponse(ErrorListBuilder.build(DebugResult(debugResult.title, ArrayList(debugResult.errors + debugResult.warnings))),
                null, null, null, null, null, true)
        response.processContent()
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
        // context.
        return Intent(App.instance, SpidSingleContentActivity::class.java)
                .putExtra("SPID_RESPONSE_EXTRA", response)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    fun showReportNotification(spidActivity: WeakReference<SpidSingleContentActivity>) {
        val app = App.instance
        val pending = PendingIntent.getActivity(
                app,
                0,
                ScreenshotActivity.createIntent(app, WeakReference(spidActivity.get())),
                0
        )

        // The title falls back in order: the content title if non-empty, then the activity title,
        // then "current screen"; the last is also used once the activity has been released.
        val screenTitle = spidActivity.get()
                ?.run {
                    if (!response?.content?.title.isNullOrEmpty()) response?.content?.title
                    else {
                        val t = title
                        if (!t.isNullOrEmpty()) t.toString()
                        else "current screen"
                    }
                } ?: "current screen"

        val ticker = TextTemplate("Generate report for {screenTitle}")
                .put("screenTitle", screenTitle)
                .format().toString()

        val builder = NotificationCompat.Builder(app, "SPID_REPORT_NOTIF_CHANNEL")
                .setSmallIcon(R.drawable.spidengine_ic_bug_report)
                .setTicker(ticker)
                .setContentTitle(ticker)
                .setContentText("Tap to preview report")
                .setContentIntent(pending)
                .setWhen(System.currentTimeMillis())

        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.notify(892146, builder.build())
    }

    fun cancelNotifications() {
        // Nothing is cancelled while the validator is disabled.
        if (ContentValidator.isEnabled()) {
            // debug/notifications
            val manager = App.instance.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.cancel(892147)
            manager.cancel(892146)
        }
    }
}
