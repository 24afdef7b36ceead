/*
 * Opens the activated account once the budget activation stream succeeds, while errors and loading
 * go to the given presenters.
 */
package app.core

class ActivationResultStream(val parent: BudgetActivationListener, resultHandler: ResultHandler, loadingHandler: DialogLoadingPresenter) : StreamHandler(resultHandler, loadingHandler) {
    override fun onResult(streamEntry: EntityId, result: ReactiveStreamSuccess) {
        AccountTabsActivity.openAccount(parent.fragment.requireContext(), parent.account, parent.item.viewType)
    }
}
