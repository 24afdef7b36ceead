/*
 * Holds one feed notification card as a serializable data class, with derived flags for priority
 * and clickability, and methods that open its links and log analytics. startLink and startAction
 * launch an intent from SpidActivity.Companion.createIntent when a usable link exists, then log a
 * tap, while tagDisplay logs a display. Both paths go through tagNotification, which builds the
 * event name and hands it to logInteractionWithPosition, where the position is added before
 * Analytics.sendInteraction.
 */
package app.core

import android.content.Context
import java.io.Serializable

data class FeedNotification(
    val id: String? = null,
    val type: PromotionType? = PromotionType.DEFAULT,
    val priority: NotificationPriority? = NotificationPriority.DEFAULT,
    var isNative: Boolean? = false,
    val isNew: Boolean? = false,
    val date: DateValue? = null,
    val shouldDisplayDate : Boolean? = date != null,
    val title: String? = null,
    val content: String? = null,
    val amount: String? = null,
    val percentageProgress: Double? = null,
    val percentageTitle: String? = null,
    val analytics: ArrayList<SpidAnalytic>? = null,
    val link: SpidLink? = null,
    val feedbackLink: SpidLink? = null,
    val image: Int? = null,
    val backgroundImage: String? = null,
    val shouldOverrideTemplateLimits: Boolean? = false,
    var fromGame: Boolean? = false,
    val actions: ArrayList<NotificationAction>? = null,
    val hasBeenInteractedWith: Boolean? = false,
    var hasConstrainedHeight: Boolean? = false,
    val reference: String? = null,
    var position: Int? = null,
) : Serializable {
    /**
     * Treats a null isNative as false.
     */
    val isNativeTrue: Boolean
        get() {
            return isNative == true
        }

    val isImportant: Boolean get() = priority == NotificationPriority.IMPORTANT
    val isExposed: Boolean get() = priority == NotificationPriority.EXPOSED
    /**
     * An EXPOSED priority alone does not count as high priority; only IMPORTANT or a new
     * notification does.
     */
    val isHighPriority: Boolean get() = priority == NotificationPriority.IMPORTANT || isNew == true

    /**
     * Follows the mainLink rules, so a notification with no link of its own but exactly one action
     * is still clickable.
     */
    val isClickable: Boolean get() = mainLink != null

    /**
     * The tap is logged even when no link can be opened.
     */
    fun startLink(context: Context) {
        // Copied to a local because mainLink has a custom getter, which blocks smart casts and
        // recomputes on each read.
        val mainLink = mainLink
        if(mainLink != null) {
            val feedbackLink = feedbackLink
            val intent = SpidActivity.Companion.createIntent(context, mainLink, null, feedbackLink, null, false, 0)
            context.startActivity(intent)
        }
        tagTapped()
    }

    /**
     * Uses the action's own feedbackLink rather than the notification's, and tags the action title
     * with the tap.
     */
    fun startAction(context: Context, action: NotificationAction) {
        val actionLink = action.link
        val feedbackLink = action.feedbackLink
        actionLink?.let {
            context.startActivity(SpidActivity.Companion.createIntent(context, it, null, feedbackLink, null, false, 0))
        }
        tagTapped(action.title)
    }

    private val mainLink: SpidLink? get() {
        // Falls back only when link is null and there is exactly one action; with two actions the
        // result is null.
        val link = link ?: actions?.takeIf { it.size == 1 }?.firstOrNull()?.link
        // A link with a null or empty url counts as no link, and a non-null link with an empty url
        // does not fall back to the action.
        if (link?.url.isNullOrEmpty()) return null
        return link
    }

    fun tagDisplay() {
        val tagName = App.instance.getString(R.string.tag_notification_display_title)
        tagNotification(tagName)
    }

    private fun tagTapped(actionTitle: String? = null) {
        val tagName = App.instance.getString(R.string.tag_notification_click_title)
        tagNotification(tagName, actionTitle)
    }

    private fun tagNotification(tagName: String, actionTitle: String? = null) {

        // For reference "promo-12", title "Win", action "Play" and id "7", the event name is
        // "promo_Win | Play | 7".
        val reference = if (fromGame == true) {
            val actionSuffix = if (actionTitle != null) " | $actionTitle" else ""
            val idValue = " | $id"
            val eventName = getReferenceType() + title + actionSuffix + idValue
            eventName
        } else {
            // This branch ignores the action title and uses an empty string for a null title.
            val message = App.instance.getString(R.string.tag_notification_message_deprecated)
            TextTemplate(message).format(NotificationsFragment.label, title ?: "").build().toString()
        }
        // A null position is sent as the string "null".
        logInteractionWithPosition(tagName, reference, position.toString())
    }

    /**
     * Null title or content hashes to 0, and a null boolean flag counts the same as false.
     */
    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + content.hashCode()
        result = 31 * result + (if (fromGame == true) 1 else 0)
        result = 31 * result + (if (isNative == true) 1 else 0)
        result = 31 * result + (if (isNew == true) 1 else 0)
        result = 31 * result + (if (shouldDisplayDate == true) 1 else 0)
        result = 31 * result + (priority?.hashCode() ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        return result
    }

    private fun getReferenceType(): String {
        // Keeps the text before the first dash plus "_"; a reference without a dash is used whole,
        // e.g. "abc" gives "abc_".
        return if (reference != null) reference.split('-').firstOrNull()?.plus("_") ?: "" else ""
    }

    private fun logInteractionWithPosition(tag : String, name : String, position : String) {
        val probOutcome = App.instance.getString(R.string.tag_prob_interaction)
        val custom = App.instance.getString(R.string.tag_custom_interaction_active)
        val parameterS1 = App.instance.getString(R.string.placeholder)
        val parameters = Analytics.buildParams(probOutcome, tag, name, custom, parameterS1)

        // Added after buildParams, so it replaces any "position" entry already in the map.
        parameters["position"] = position
        Analytics.sendInteraction(parameters)
    }

    override fun toString(): String {
        return "Notification(id=$id, type=$type, priority=$priority, isNative=$isNative, isNew=$isNew, date=$date, shouldDisplayDate=$shouldDisplayDate, title=$title, content=$content, amount=$amount, percentageProgress=$percentageProgress, percentageTitle=$percentageTitle, analytics=$analytics, link=$link, feedbackLink=$feedbackLink, image=$image, backgroundImage=$backgroundImage, shouldOverrideTemplateLimits=$shouldOverrideTemplateLimits, fromGame=$fromGame, actions=$actions, hasBeenInteractedWith=$hasBeenInteractedWith, hasConstrainedHeight=$hasConstrainedHeight, reference=$reference, position=$position)"
    }
}
