/*
 * Reports a screen analytics event built from resource IDs.
 */
package app.core

object ErrorDialogConfigProvider : Function0<Unit>, java.io.Serializable {
    override fun invoke() {
        Analytics.buildScreenEventFromResources(2131821511, 2131821588, 2131821543)
    }
}
