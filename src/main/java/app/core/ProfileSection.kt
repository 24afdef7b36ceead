package app.core

/**
 * One titled group of entries on the profile screen.
 */
data class ProfileSection(val title: String, val entries: List<TitleIconItem>)
