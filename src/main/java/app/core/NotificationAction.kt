package app.core

import java.io.Serializable

/**
 * One action of a notification or warning: the title of its button, the link the button opens and
 * the link told about the tap, if any.
 */
data class NotificationAction(
    val title: String?,
    val link: SpidLink?,
    val feedbackLink: SpidLink? = null
) : Serializable
