package app.core

/**
 * Opt-in screen of a PFM account tab: its button turns the PFM on. The status streams of the tabs
 * are refreshed once the change is done, which replaces this screen with the tab's content.
 */
class AccountOptInFragment : OptInFragment() {

    override fun openButton1Intent() {
        HotStreamCache.subscribe(
            PfmRepository().updateStatus(true),
            object : StreamHandler(ErrorDialogPresenter(this), DialogLoadingPresenter(this)) {
                override fun onResult(streamEntry: EntityId, result: ReactiveStreamSuccess) {
                    // Nothing more to do: updateStatus reloads the status of every tab.
                }
            }
        )
    }
}
