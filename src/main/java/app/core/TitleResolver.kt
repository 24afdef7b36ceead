/*
 * Returns the same string resource as the title for every stream error, ignoring the error.
 */
package app.core

object TitleResolver : (ReactiveStreamError) -> String? {
    override fun invoke(p1: ReactiveStreamError) = App.instance.getString(2131822040)
}
