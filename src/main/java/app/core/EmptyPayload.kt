package app.core

import java.io.Serializable

/**
 * The response of a step that ended without anything to show, such as a login screen left
 * without logging in: the link waiting for it is not followed.
 */
object EmptyPayload : Serializable
