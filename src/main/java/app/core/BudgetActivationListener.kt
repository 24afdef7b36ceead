/*
 * Runs budget activation for one account after the user confirms the dialog from
 * AccountOverviewFragment. onConfirm sends the accounts-manager request and applies the selection
 * through PfmRepository. The result goes through a hot stream tied to the current
 * transaction-filter and notifications streams, and ActivationResultStream then opens the account.
 */
package app.core

class BudgetActivationListener(val fragment: AccountOverviewFragment, val account: FundingAccount, val item: ItemWrapper) : DialogListener {
    override fun onConfirm(validateDialog: BaseDialog) {
        // Assumes the account is a BankAccount; any other FundingAccount throws ClassCastException.
        val bankAccount = account as BankAccount
        val activationStream = EntryObservable(EntityId("PFM_ACCOUNTS_SELECTION_UPDATE_STREAM_ID"), AccountsManagerRequest(bankAccount.webid, true).observe().map { AccountSelectionApplier(PfmRepository(), bankAccount, true).apply(it) })
        // hot streams that are transaction filters or the notifications stream
        val currentStreams = HotStreamCache.hotStreamSubjects.keys.toList().filter { it is TransactionFilter || it.id == "NOTIFICATIONS_STREAM_ID" }
        val fs = HotStreamCache.createHotStream(activationStream, currentStreams)
        HotStreamCache.subscribe(fs, ActivationResultStream(this, ErrorDialogPresenter(fragment), DialogLoadingPresenter(fragment)))
    }

    override fun onCancel(validateDialog: BaseDialog) {
        // Cancel only dismisses the dialog, and onDismiss does nothing.
        validateDialog.dismiss()
    }

    override fun onDismiss(validateDialog: BaseDialog) {

    }
}
