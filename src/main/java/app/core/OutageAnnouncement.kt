/*
 * Holds an optional title and message for an outage notice; serializable.
 */
package app.core

import java.io.Serializable

data class OutageAnnouncement(
    var title: String? = null,
    var message: String? = null
) : Serializable
