package app.core

class SwitchUserDialogListener(private val fragment: SwitchUserFragment, private val user: UserAccount) : DialogListener {

    /**
     * Removes the user first, then records the analytics event.
     */
    override fun onConfirm(dialog: Dialog2) {
        SwitchUserFragment.removeSavedUser(fragment, user)
        SwitchUserFragment.showErrorDialogAction()
    }

    override fun onCancel(dialog: Dialog2) {
        dialog.dismiss()
    }

    override fun onDismiss(dialog: Dialog2) {
    }
}
