package app.core

class BudgetActivationListener(val fragment: AccountOverviewFragment, val account: CCompte, val item: ItemWrapper<*>) : ActionListener {
    override fun onConfirm(validateDialog: BaseDialogFragment) {
        // Assumes the account is a PFMAccount; any other CCompte throws ClassCastException.
        val bankAccount = account as PFMAccount
        val activationStream = FlexibleStream(EntityId("PFM_ACCOUNTS_SELECTION_UPDATE_STREAM_ID"), AccountsManagerRequest(bankAccount.webid, true).toObservable().map(AccountSelectionApplier(PfmRepository(), bankAccount, true)))
        // hot streams that are transaction filters or the notifications stream
        val currentStreams = HotStreamCache.getHotStreamSubjects().keys.toList().filter { it is TransactionFilter || it.id == "NOTIFICATIONS_STREAM_ID" }
        val fs = HotStreamCache.createHotStream(activationStream, currentStreams)
        // Errors and loading go to dialogs on the fragment. On success ActivationResultStream
        // opens the account.
        HotStreamCache.subscribe(fs, ActivationResultStream(this, ErrorDialogPresenter(fragment), DialogLoadingPresenter(fragment)))
    }

    override fun onCancel(validateDialog: BaseDialogFragment) {
        validateDialog.dismiss()
    }

    override fun onShow(validateDialog: BaseDialogFragment) {

    }
}
