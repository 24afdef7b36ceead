package app.core

class SwitchUserDialogListener(private val fragment: SwitchUserFragment, private val user: UserAccount) : ActionListener {

    /**
     * Removes the user first, then records the analytics event.
     */
    override fun onConfirm(dialog: BaseDialogFragment) {
        SwitchUserFragment.removeSavedUser(fragment, user)
        SwitchUserFragment.showErrorDialogAction()
    }

    override fun onCancel(dialog: BaseDialogFragment) {
        dialog.dismiss()
    }

    override fun onDismiss(dialog: BaseDialogFragment) {
    }
}
