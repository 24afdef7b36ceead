package app.core

/**
 * Supplies a description string and a property map.
 *
 * A Kotlin interface, so that Kotlin items override these as properties and Java items as
 * getters.
 */
interface SpidDescriptor {
    val properties: Map<String, String?>?

    val spidDescription: String?
}
