package app.core

/**
 * Tracks the display of a dialog from the string resources of its title, message and type.
 */
internal object ShowDialogFunction : Function3<Int, Int, Int, Unit> {

    /**
     * All three arguments are string resource IDs, and each is resolved to text before it reaches
     * the tracker.
     */
    override fun invoke(resTitle: Int, resMessage: Int, resType: Int) {
        Analytics.show(
                App.instance.getString(R.string.analytics_dialog_screen_name),
                title = App.instance.getString(resTitle),
                message = App.instance.getString(resMessage),
                type = App.instance.getString(resType))
    }

}
