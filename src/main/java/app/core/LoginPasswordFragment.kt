/*
 * Runs the password step of a login form and starts the login attempt for a saved or typed user.
 * createButtons builds the form: a login button that starts disabled, then a password field or a
 * PIN-style field chosen from the user's authentication type, then a remember-fingerprint switch.
 * One shared text watcher enables the button once the inputs are non-blank. A valid submission or
 * a login message calls attemptLogin, which resolves the user, type and mode for the base class.
 * On success, addLoginWorkflows may queue the onboarding screen before or after the base
 * workflows.
 */
package app.core

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.app.TaskStackBuilder
import app.core.UserAccount.AuthenticationType
import com.creatis_prod.bad.R
import com.google.android.material.textfield.TextInputLayout
import java.io.Serializable

open class LoginPasswordFragment : LoginFragment() {

    /**
     * Holds a PasswordFormField or a PinLoginSetting, as chosen in createButtons; attemptLogin and
     * addLoginWorkflows read its value2 as the password string.
     */
    private var passwordInput: TextInputFormItem? = null
    /**
     * Login button set in createButtons; textWatcher toggles it, and in PIN mode it becomes the
     * PIN element's listener.
     */
    private var passwordElement: ButtonEnabler? = null
    /**
     * Its value2 decides in addLoginWorkflows whether onboarding is queued for non-fingerprint
     * users; PasswordSwitchListener persists each toggle.
     */
    private var switchElement: CheckBoxField? = null

    init {
        listOf(1133, 1134, 1135, 1136)
    }

    /**
     * Arguments are read on first use in createView, after newInstance has set them; a missing or
     * non-String value gives null.
     */
    private val extraMessage by lazy { arguments?.getSerializable("EXTRA_MESSAGE") as? String }
    /**
     * The same instance is attached to both the username and the password input, so typing in
     * either re-checks both.
     */
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun afterTextChanged(s: Editable?) {}

        // Example: username "ab" and password "  " leaves the button disabled because the password
        // is blank; "ab" and "x" enables it.
        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            // Changes that arrive before createButtons has assigned the button are ignored.
            val container = passwordElement ?: return
            // A missing username field does not block the button, only a blank one does
            val usernameNonBlank = usernameInput == null ||
                    (usernameInput?.value2 as? String).let { it != null && !it.isBlank() }
            container.isEnabled = usernameNonBlank &&
                    (passwordInput?.value2 as? String).let { it != null && !it.isBlank() }
        }
    }

    override fun onResume() {
        super.onResume()
        activity?.let {
            val title = getString(R.string.re_group_login_password_title)
            // The window title changes only while TalkBack is active.
            if (AccessibilityAnnouncer.INSTANCE.isTalkBackActive())
                it.title = title
        }

        // The typed password is wiped on return unless captchaState is set, in which case it is
        // kept for the pending captcha.
        if (captchaState == null)
            passwordInput?.setValue(null)
    }

    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = super.createView(inflater, container, savedInstanceState)
        // Message priority: the explicit extra, then the retype-password text, then the
        // fingerprint-update text; the first non-null one wins.
        var message = extraMessage
        if (message == null)
            message = user.requiresPasswordRetypingText
        if (message == null)
            message = user.requiresFingerprintUpdateText
        if (message == null) {
            if (user.type == AuthenticationType.PIN_CODE)
                FragmentNavigator.getRegistryEntry()
        }
        if (message != null) {
            val element = LoginMessage(
                activity,
                LoginMessage.MessageType.IMPORTANT_MESSAGE,
                getString(R.string.re_action_forgot_password),
                message
            )
            // The layout must contain message_holder, otherwise the non-null assertion throws.
            val cntr = view.findViewById<ViewGroup>(R.id.message_holder)!!
            cntr.addView(element.inflate(LayoutInflater.from(context), cntr))
        }
        return view
    }

    override fun onPause() {
        super.onPause()
        if (captchaState == null)
            passwordInput?.setValue(null)
    }

    override fun createButtons() {
        super.createButtons()
        // The username is editable only when no user id is known, for example when upperCaseUserId
        // is null or blank.
        usernameInput?.isEnabled = upperCaseUserId.let { it == null || it.isBlank() }
        usernameInput?.let { state ->
            state.textWatchers.add(textWatcher)
            (state.viewProvider() as EditText?)?.addTextChangedListener(textWatcher)
        }

        // This createButtons overload returns a pair whose first element is the login button.
        val load = createButtons(
            ResourceUtils.getStringSafely(this, R.string.re_action_login), null
        )
        passwordElement = load.first
        // Starts disabled until textWatcher sees non-blank input.
        passwordElement?.isEnabled = false

        val savedUser = user
        // NEW, DEFAULT and PASSWORD_AND_PIN_CODE get a password field, and so does every
        // FINGERPRINT user whatever the enrolment checks return. Any other type, such as PIN_CODE,
        // gets one only when requiresPasswordRetyping is true.
        val requiresPassword = when {
            savedUser.type == AuthenticationType.NEW ||
                    savedUser.type == AuthenticationType.DEFAULT ||
                    savedUser.type == AuthenticationType.PASSWORD_AND_PIN_CODE -> true
            savedUser.type == AuthenticationType.FINGERPRINT && (savedUser.uniqueId?.let {
                SecurityUtils.getEnrolmentId(it) != null && SecurityUtils.getEnrolmentId(it) != "-1" &&
                        SecurityUtils.hasStoredKey(it) && SecurityRepository.hasMigratedToMobileConfirmation(it)
            } == true) -> {
                FragmentNavigator.getRegistryEntry()
                true
            }
            savedUser.type == AuthenticationType.FINGERPRINT && (savedUser.uniqueId?.let {
                SecurityUtils.getEnrolmentId(it) != null && SecurityUtils.getEnrolmentId(it) != "-1" &&
                        SecurityUtils.hasStoredKey(it) && SecurityRepository.hasMigratedToMobileConfirmation(it)
            } != true) -> true
            else -> savedUser.requiresPasswordRetyping()
        }
        if (requiresPassword) {
            passwordInput = insertElement(
                PasswordFormField(ResourceUtils.getStringSafely(this, R.string.re_string_password)), null
            )
            passwordInput?.let {
                // A blank password fails this rule, and onInvalidItems then shows its message on
                // the field.
                it.validators?.add(NotEmptyRule(ResourceUtils.getStringSafely(this, 2131822638)))
                it.textWatchers.add(textWatcher)
                (it.viewProvider() as EditText?)?.addTextChangedListener(textWatcher)
            }
        } else {
            val element = passwordElement
            // PIN branch: the cast below holds because insertElement is given a PinLoginSetting
            // here.
            passwordInput = insertElement(PinLoginSetting(), null)
            val pinElement = passwordInput as PinLoginSetting
            // The button becomes the PIN element's listener in place of textWatcher.
            pinElement.listener = element
            // The notifier is posted to the main thread rather than run inline.
            MainThread.runOnMain(PinChangeNotifier(pinElement))
        }

        switchElement = insertElement(
            CheckBoxField(
                R.layout.re_element_login_form_switch,
                LoginRepositoryHelper.isFingerprintActivationMemorized(savedUser.id),
                ResourceUtils.getStringSafely(this, R.string.re_security_space_fingerprint_remember_space_password)
            ), null
        )?.apply {
            // The switch shows only for users that are neither NEW nor FINGERPRINT, when
            // fingerprint hardware is available, no fingerprint update is required and there is no
            // pre-check.
            visible = savedUser.type != AuthenticationType.NEW &&
                    savedUser.type != AuthenticationType.FINGERPRINT &&
                    FingerprintAuth.Helper.isFingerprintAvailable() && !savedUser.requiresFingerprintUpdate()
                    && !hasPreCheck
            // The view's visibility is set as well, since the element may already be inflated.
            view?.visibility = if (visible) View.VISIBLE else View.GONE
        }
        switchElement?.changeListeners?.add(PasswordSwitchListener(this))
        // The button config goes to whichever input was inserted, password or PIN.
        passwordInput?.setConfig(buttonConfig)
    }

    override fun getLayoutResId() = R.layout.re_fragment_login_form_password

    override fun getConnectionErrorMessage(): String {
        if (!hasPreCheck) {
            // A PIN_CODE user who needs no password retype and has no pre-check gets the
            // forgotten-PIN text; every other case falls through to the base message.
            if (!user.requiresPasswordRetyping() && user.type == AuthenticationType.PIN_CODE) {
                return getString(R.string.register_pincode_forgotten)
            }
            FragmentNavigator.getRegistryEntry()
        }
        return super.getConnectionErrorMessage()
    }

    override fun createHelpClickListener(): View.OnClickListener {
        if (!hasPreCheck) {
            // The same condition as getConnectionErrorMessage picks the forgot-password dialog
            // over the base help action.
            if (!user.requiresPasswordRetyping() && user.type == AuthenticationType.PIN_CODE) {
                return ForgotPasswordClickListener(this)
            }
            FragmentNavigator.getRegistryEntry()
        }
        return super.createHelpClickListener()
    }

    override fun getValidateButtonId() = R.layout.re_element_login_form_button

    override fun onLoginMessage(token: String?) {
        attemptLogin(token)
    }

    private fun attemptLogin(message: String?) {
        // A saved user whose id matches upperCaseUserId takes precedence over this.user, so a
        // typed id that matches a saved account uses that account's type.
        val user = LoginRepositoryHelper.getSavedUsers()
            .find { it.id == upperCaseUserId } ?: this.user
        // A null or non-String input value is sent as an empty password.
        val password = passwordInput?.value2 as? String ?: ""
        // NEW accounts log in with DEFAULT.
        val type = if (user.type == AuthenticationType.NEW)
            AuthenticationType.DEFAULT
        else
            user.type
        // PINCODE mode is used only for a PIN_CODE user that needs no password retype; for
        // example, a PIN_CODE user with retyping required logs in with PASSWORD.
        val mode = if (user.requiresPasswordRetyping())
            AuthMode.PASSWORD
        else if (user.type != AuthenticationType.PIN_CODE) {
            FragmentNavigator.getRegistryEntry()
            AuthMode.PASSWORD
        } else
            AuthMode.PINCODE
        attemptLogin(password, type, mode, message)
    }

    override fun onInvalidItems(unmatchedRequirements: List<Rule>) {
        // Only a failed rule attached to the password input is shown, as the TextInputLayout
        // error.
        unmatchedRequirements.find { it.item == passwordInput }?.let { requirement ->
            passwordInput?.textInputLayoutProvider?.invoke()?.let {
                (it as TextInputLayout).error = requirement.errorMessage
            }
            // The added watcher clears the error on the next edit.
            passwordInput?.let { input ->
                val watcher = object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        val layout = passwordInput?.textInputLayoutProvider?.invoke()
                        if (layout != null) {
                            (layout as TextInputLayout).isErrorEnabled = false
                        }
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                }
                input.textWatchers.add(watcher)
                (input.viewProvider() as EditText?)?.addTextChangedListener(watcher)
            }
        }
    }

    override fun handleError(error: ReactiveStreamError) {
        super.handleError(error)
        // The password is wiped after any stream error the base class has handled.
        passwordInput?.setValue(null)
    }

    override fun showLoginError(
        message: String?,
        type: AuthenticationType?,
        lastTry: Boolean,
        error: ReactiveStreamError?
    ) {
        // A FINGERPRINT failure is reported as PASSWORD_AND_PIN_CODE when the enrolment id is
        // present and not "-1", a key is stored and the user has migrated to mobile confirmation;
        // otherwise it is reported as DEFAULT.
        val authType = when (type) {
            AuthenticationType.FINGERPRINT ->
                if (user.uniqueId?.let {
                        SecurityUtils.getEnrolmentId(it) != null &&
                                SecurityUtils.getEnrolmentId(it) != "-1" &&
                                SecurityUtils.hasStoredKey(it) &&
                                SecurityRepository.hasMigratedToMobileConfirmation(it)
                    } == true) {
                    FragmentNavigator.getRegistryEntry()
                    AuthenticationType.PASSWORD_AND_PIN_CODE
                } else
                    AuthenticationType.DEFAULT

            else -> type
        }
        super.showLoginError(message, authType, lastTry, error)
    }

    override fun addLoginWorkflows(
        taskStackBuilder: TaskStackBuilder,
        response: LoginResponse?
    ) {
        // Outside reinforced login the base workflows go on the stack before the onboarding
        // intent; inside it they go after, and the stack keeps insertion order.
        if (!FeatureGate.isInReinforcedLogin())
            super.addLoginWorkflows(taskStackBuilder, response)
        val checkEnrolmentResponse = response?.checkEnrolmentResponse
        val userCreation = response?.loginWorkflows?.contains(WorkflowType.USER_WELCOME_WORKFLOW) == true
        val enrolled = checkEnrolmentResponse?.existsEnrolment?.isIsEnrolled ?: false

        // Example: with reinforced login on and no enrolment this is false. With it off,
        // fingerprint available, no welcome workflow and a DEFAULT user with the switch on, it is
        // true.
        val pincode = (!FeatureGate.isInReinforcedLogin() || FeatureGate.isInReinforcedLogin() && enrolled) &&
                FingerprintAuth.Helper.isFingerprintAvailable() && !userCreation &&
                (LoginRepositoryHelper.getSavedUsers()
                    .find { it.id == upperCaseUserId } ?: user).let {
                    it.type == AuthenticationType.NEW ||
                            (it.type != AuthenticationType.FINGERPRINT && switchElement?.value2 == true) ||
                            (it.type == AuthenticationType.FINGERPRINT && it.requiresFingerprintUpdate())
                }
        if (pincode) {
            val act = activity
            val id = upperCaseUserId
            // Nothing is queued when the activity is detached or the user id is null.
            if (act != null && id != null) {
                // The typed password travels to onboarding only outside reinforced login;
                // otherwise the extra is null.
                val password = if (!FeatureGate.isInReinforcedLogin())
                    passwordInput?.value2 as? String
                else null
                taskStackBuilder.addNextIntent(
                    Intent(act, OnboardingActivity::class.java)
                        .putExtra("EXTRA_USER_ID", id)
                        .putExtra("EXTRA_PASSWORD", password))
            }
        }
        if (FeatureGate.isInReinforcedLogin())
            super.addLoginWorkflows(taskStackBuilder, response)
    }

    override fun onValid() {
        attemptLogin(null)
    }

    private class ForgotPasswordClickListener(private val owner: LoginPasswordFragment) : View.OnClickListener {

        override fun onClick(view: View?) {
            // Logs the event before showing the confirm dialog; confirming returns to the login
            // form via showLoginForm.
            EventTracker.sendEvent(
                owner.getString(2131821133),
                owner.getString(2131821361),
                owner.getString(2131821398),
                owner.getString(2131821580))
            SecretKeyManager.showConfirmDialog(
                owner.activity, owner.user, 2131821398, 2131821519, 2131821580,
                { owner.showLoginForm() }, null
            )
        }
    }

    private class PasswordSwitchListener(private val owner: LoginPasswordFragment) : (Boolean) -> Unit {

        /**
         * Persists the switch state per user id each time it changes.
         */
        override fun invoke(enabled: Boolean) {
            LoginRepositoryHelper.memorizeFingerprintActivation(owner.user.id, enabled)
        }
    }

    companion object {
        /**
         * extraMessage later reads the message through getSerializable, which works because a
         * String is Serializable.
         */
        fun newInstance(user: UserAccount?, message: String?) = LoginPasswordFragment().apply {
            arguments = Bundle().apply {
                putSerializable("EXTRA_USER", user as Serializable?)
                putString("EXTRA_MESSAGE", message)
            }
        }
    }
}
