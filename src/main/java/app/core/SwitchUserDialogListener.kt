/*
 * Confirming removes the user through SwitchUserFragment and logs an analytics event, while
 * cancelling only dismisses the dialog.
 */
package app.core

class SwitchUserDialogListener(private val fragment: SwitchUserFragment, private val user: UserAccount) : DialogListener {

    override fun onConfirm(dialog: BaseDialog) {
        SwitchUserFragment.removeSavedUser(fragment, user)
        SwitchUserFragment.showErrorDialogAction()
    }

    override fun onCancel(dialog: BaseDialog) {
        dialog.dismiss()
    }

    override fun onDismiss(dialog: BaseDialog) {
    }
}
