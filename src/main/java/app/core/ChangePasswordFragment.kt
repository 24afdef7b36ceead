/*
 * onCreate builds three password fields and a submit button, and onValid or onInvalidItems get the
 * result of the form's checks. onValid subscribes the change stream through HotStreamCache with
 * resultHandler, whose presenters show errors and loading, while onPause empties the fields.
 */
package app.core

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.creatis_prod.bad.R
import java.io.Serializable

/**
 * Change of the password (asked by the login workflow, or from the settings): the current
 * password and the new one twice, sent by ProfileStreamFactory.changePasswordStream. On success
 * the activity ends with RESULT_OK and the login answer (EXTRA_LOGIN_RESPONSE) when it was given.
 */
class ChangePasswordFragment : FormFragment() {
    /**
     * Null when there is no activity, no such extra, or an extra of another type; the stream is
     * then called with null.
     */
    private val loginResponse by lazy { activity?.intent?.getSerializableExtra("EXTRA_LOGIN_RESPONSE") as? LoginResponse }
    private var currentPassword: PasswordFormField? = null
    private var newPassword: PasswordFormField? = null
    private var newPasswordConfirmation: PasswordFormField? = null

    private val resultHandler by lazy {
        object : StreamHandler(ErrorDialogPresenter(this), LoadingPresenter(this)) {
            override fun onResult(streamEntry: EntityId, result: ReactiveStreamSuccess) {
                // The response is passed back only if it is Serializable; otherwise the extra
                // holds null and the caller still gets RESULT_OK.
                activity?.setResult(Activity.RESULT_OK, Intent().putExtra("EXTRA_LOGIN_RESPONSE", result.response as? Serializable))
                activity?.finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        currentPassword = addPasswordField(R.string.change_password_current)
        newPassword = addPasswordField(R.string.change_password_new)
        newPasswordConfirmation = addPasswordField(R.string.change_password_confirmation)
        createButtons(getString(R.string.change_password_submit), null)
    }

    private fun addPasswordField(hintRes: Int): PasswordFormField =
            insertElement(PasswordFormField(getString(hintRes)), null).apply {
                // All three fields share the same non-empty rule and message, so an empty field is
                // reported instead of sent.
                validators.add(NotEmptyRule(getString(R.string.change_password_empty)))
            }

    override fun onPause() {
        super.onPause()
        // Typed passwords are dropped whenever the screen pauses, so they are not shown again on
        // return.
        listOf(currentPassword, newPassword, newPasswordConfirmation).forEach { it?.setValue(null) }
    }

    override fun onValid() {
        // A field that is missing or holds no value is sent as "".
        HotStreamCache.subscribe(ProfileStreamFactory.changePasswordStream(currentPassword?.value2 as String? ?: "",
                newPassword?.value2 as String? ?: "", newPasswordConfirmation?.value2 as String? ?: "", loginResponse), resultHandler)
    }

    override fun onInvalidItems(invalidRules: List<Rule>) {
        // Only rules whose item is a TextInputFormItem show their message; any other rule is
        // passed over.
        invalidRules.forEach { rule -> (rule.item as? TextInputFormItem)?.setError(rule.errorMessage) }
    }
}
