package app.core

class ActivationResultStream(val parent: BudgetActivationListener, resultHandler: ResultHandler, loadingHandler: DialogLoadingPresenter) : StreamHandler(resultHandler, loadingHandler) {
    /**
     * Opens the account with the row's own view type, as the non-budget branch does.
     */
    override fun onResult(streamEntry: EntityId, result: ReactiveStreamSuccess) {
        AccountTabsLauncher.openAccount(parent.fragment.context, parent.account, parent.item.viewType)
    }
}
