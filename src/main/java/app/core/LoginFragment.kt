/*
 * Drives a login screen built as a validated dialog form. On resume it either hands off to a
 * password page for a saved user or builds the form, then sends credentials through
 * LoginRepositoryHelper streams that HotStreamCache subscribes to one lazily created
 * StreamHandler. That handler turns a success into a saved session and post-login routing
 * (password change, PIN check, or a TaskStackBuilder with Home and the workflow screens). It turns
 * a ReactiveStreamError into dialogs, a captcha relay or error tracking, depending on the return
 * code. Captcha, password change and security check results come back through onActivityResult by
 * request code, and the latest subscription's disposable is kept for disposal.
 */
package app.core

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import app.core.UserAccount.AuthenticationType
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.TaskStackBuilder
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.creatis_prod.bad.R
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.io.Serializable
import java.util.Locale

/**
 * Open so subclasses can supply createButtons, onLoginMessage, the error and help hooks and the
 * presenters returned by createStreamOwner and createLifecycleOwner.
 */
open class LoginFragment : ValidatedDialog() {

    /**
     * Set in createView from the lisa_holder view. Every nested-fragment swap in this class passes
     * it, with its transition name, as a shared element, so reading it before createView throws.
     */
    lateinit var holder: ViewGroup

    /**
     * Set only when the form is built for a known user. Its root is the second shared element in
     * swaps, and a fresh View(context) is used instead while it is null.
     */
    private var loginForm: UserLoginForm? = null

    /**
     * Assigned when the form is built for a NEW user. onValid submits only when it is non-null,
     * and upperCaseUserId falls back to its value when the account has no id.
     */
    var usernameInput: TextInputFormItem? = null

    /**
     * Holds the latest disposable passed to the stream handler's onResult. onPause and
     * setLoading(false) dispose it.
     */
    var subscription: Disposable? = null

    /**
     * Both help views are found in createView. The setters are private, so subclasses can read
     * them but not replace them.
     */
    protected var helpLinkView: TextView? = null
        private set

    protected var secondaryHelpView: TextView? = null
        private set

    /**
     * Read from the fragment arguments and false when there are no arguments or no EXTRA_IS_SUBST
     * key. It picks the submit label and decides whether showLoginForm opens the loading dialog.
     */
    private val isSubstitute by lazy { arguments?.getBoolean("EXTRA_IS_SUBST") ?: false }

    /**
     * Bound in onResume and unbound in onPause. It is lazy because requireContext throws before
     * the fragment is attached.
     */
    private val tracker by lazy { CustomTabsHelper(requireContext()) }

    /**
     * Falls back to an account with all fields null and type NEW when no EXTRA_USER argument is
     * present. That type makes showLoginForm build the username field instead of UserLoginForm.
     */
    val userLazy = lazy {
        arguments?.getSerializable("EXTRA_USER") as? UserAccount
                ?: UserAccount(null, null, null, null, AuthenticationType.NEW)
    }

    /**
     * Read from the host activity's intent, not the fragment arguments. It is null when the host
     * is not an AppCompatActivity or has no AuthResponse extra, and it stays fixed after the first
     * read.
     */
    private val preCheck by lazy {
        (activity as? AppCompatActivity)?.intent?.getSerializableExtra("EXTRA_OAUTH2_PRECHECK_DATA") as? AuthResponse
    }

    /**
     * Read the same way as preCheck. The unchecked cast accepts any HashMap, and a value of
     * another type gives null.
     */
    @Suppress("UNCHECKED_CAST")
    private val deepLinkParameters by lazy {
        (activity as? AppCompatActivity)?.intent?.getSerializableExtra("DEEP_LINK_PARAMETERS") as? HashMap<String, Any>
    }

    /**
     * Exposed as a Lazy so the stream handler's onError can check it. When true, most error codes
     * there take the OAuth2 error-redirect path.
     */
    val hasPreCheckLazy = lazy { preCheck != null }

    protected val hasPreCheck: Boolean
        get() = hasPreCheckLazy.value

    val user: UserAccount
        get() = userLazy.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Holds back the fragment's enter transition until it is started again.
        postponeEnterTransition()
    }

    override fun onStop() {
        super.onStop()
        // Clears the start-context extra once the screen stops, so isStartedFromDisconnection
        // returns false when the fragment later resumes on the same intent.
        activity?.intent?.removeExtra("com.ei.controls.activities.EIActivity.EXTRA_START_CONTEXT")
    }

    /**
     * Builds on the parent dialog view and wires the two help links. holder must be assigned here
     * because onResume and the swap listeners read it.
     */
    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = super.createView(inflater, container, savedInstanceState)
        // The !! throws if the inflated layout has no lisa_holder view.
        holder = view.findViewById<ViewGroup>(R.id.lisa_holder)!!
        helpLinkView = view.findViewById(R.id.link_help_main)
        helpLinkView?.visibility = View.VISIBLE
        // The main link's text comes from getConnectionErrorMessage, so a subclass override
        // changes both this text and the web page title used by createHelpClickListener.
        helpLinkView?.text = getConnectionErrorMessage()
        helpLinkView?.applyLinkUnderline()
        helpLinkView?.setOnClickListener(createHelpClickListener())

        val secondaryHelpText = getString(R.string.login_needs_help)
        secondaryHelpView = view.findViewById(R.id.link_help_secondary)
        secondaryHelpView?.text = secondaryHelpText
        secondaryHelpView?.applyLinkUnderline()
        secondaryHelpView?.setOnClickListener {
            // Both help pages open in WebViewActivity at the SessionManager server URL followed by
            // a relative path from resources. This check skips the launch when the fragment has no
            // host activity.
            if (activity != null) {
                startActivity(Intent(App.application, WebViewActivity::class.java).putExtra("TITLE_ACTIVITY_EXTRA", secondaryHelpText)
                        .putExtra("URL_ACTIVITY_EXTRA", SessionManager.getServerUrl() + getString(R.string.login_forogot_help_url)))
            }
        }
        secondaryHelpView?.visibility = View.VISIBLE
        return view
    }

    open fun getConnectionErrorMessage(): String {
        return getString(R.string.error_login_service_title)
    }

    /**
     * Open so subclasses can send the main help link elsewhere. The title is read again from
     * getConnectionErrorMessage at click time.
     */
    open fun createHelpClickListener(): View.OnClickListener =
            View.OnClickListener {
                startActivity(Intent(App.application, WebViewActivity::class.java).putExtra("TITLE_ACTIVITY_EXTRA", getConnectionErrorMessage())
                        .putExtra("URL_ACTIVITY_EXTRA", SessionManager.getServerUrl() + getString(R.string.login_problems_help_url)))
            }

    override fun onResume() {
        super.onResume()
        Analytics.trackEventFromResources(R.string.screen_login, R.string.screen_name_sign_in,
                R.string.screen_login_popup_disabled_enroll_processes)
        activity?.let {
            // Binding runs on every resume and is paired with the unbind in onPause.
            tracker.bindService(it)
        }

        val preCheck = preCheck
        // True only when a precheck exists and requires reinforced login. It chooses which
        // saved-user list LoginRepositoryHelper.getSavedUsers returns in the cases below.
        val isReinforced = (preCheck != null && preCheck.isReinforcedLoginRequired)

        // another saved user has to log in again, or the known user is no longer saved
        val newStackPage: Fragment? = when {
            // Example: the first saved user has uniqueId B while this fragment's user has A, so a
            // password page for B replaces this one, carrying B's retyping text. A null uniqueId,
            // as on a NEW account, never matches this case.
            LoginRepositoryHelper.getSavedUsers(isReinforced).isNotEmpty()
                    && userLazy.value.uniqueId.let { it != null && it != LoginRepositoryHelper.getSavedUsers(isReinforced).first().uniqueId } -> {
                val user = LoginRepositoryHelper.getSavedUsers(isReinforced).first()
                LoginPasswordFragment.newInstance(user, user.requiresPasswordRetypingText)
            }
            // No saved users remain, but this fragment holds a non-NEW account, so a password page
            // without a user is shown.
            LoginRepositoryHelper.getSavedUsers(isReinforced).isEmpty() && userLazy.value.type != AuthenticationType.NEW -> {
                LoginPasswordFragment.newInstance(null, null)
            }
            else -> null
        }
        // A chosen page replaces this fragment in the parent's fragment_holder, with holder and
        // the form root as shared elements. Without a parent fragment nothing happens.
        if (newStackPage != null) {
            val anchor = loginForm?.root ?: View(context)
            parentFragment?.let {
                ResourceUtils.addOrReplaceNestedFragment(it, newStackPage, R.id.fragment_holder, false, null,
                        hashMapOf(holder to holder.sharedTransitionName(), anchor to anchor.sharedTransitionName()), null, 0)
            }
        } else if (captchaState == null) {
            // The form is rebuilt on each resume while no captcha round is under way. WAITING and
            // RECEIVED keep the form that is already shown.
            showLoginForm()
        }
        // CANCELED is reset only after the check above. The resume right after a canceled captcha
        // keeps the existing form, and later resumes rebuild it.
        if (captchaState == CaptchaState.CANCELED) {
            captchaState = null
        }
    }

    override fun onPause() {
        super.onPause()
        activity?.let {
            tracker.unbindService(it)
        }
        // Disposing here cancels an in-flight login when the screen leaves the foreground. The
        // success handler also ignores results unless the fragment is RESUMED.
        subscription?.dispose()
    }

    /**
     * Starts with clearElements because onResume can call this more than once. It inserts either
     * the username field or UserLoginForm, then calls createButtons so subclasses can append the
     * rest.
     */
    open fun showLoginForm() {
        clearElements()
        if (userLazy.value.type == AuthenticationType.NEW) {
            // login form for a disconnected user. Ask for id and passwords as well
            val submitLabel = ResourceUtils.getStringSafely(this, if (isSubstitute) R.string.login_login_dm else R.string.login_login)
            usernameInput = insertElement(NumericLoginFormField(submitLabel), null)
        } else {
            val form = UserLoginForm(
                    userLazy.value.userName ?: "",
                    userLazy.value.id?.let { UserAccount.obfuscate(it) } ?: "",
                    View.OnClickListener {
                        val anchor = loginForm?.root ?: View(context)
                        parentFragment?.let { parent ->
                            ResourceUtils.addOrReplaceNestedFragment(parent, SwitchUserFragment(), R.id.fragment_holder, true, null,
                                    hashMapOf(holder to holder.sharedTransitionName(), anchor to anchor.sharedTransitionName()), null, 0)
                        }
                    })
            loginForm = form
            insertElement(form, null)
        }

        if (isSubstitute) {
            // A substitute gets a loading dialog with the login_failed_mandante_message text on
            // top of the form just built.
            displayDialog(LoadingDialog.create(ResourceUtils.getStringSafely(this, R.string.login_failed_mandante_message), R.layout.re_dialog_loading), null)
        }
        createButtons()
    }

    /**
     * Adds the password, the login button and the other fields of the form; subclasses add them.
     */
    open fun createButtons() {
    }

    /**
     * Used when validation passes: the typed id goes through identifyStream, and that result feeds
     * loginStream in PASSWORD mode. Example: input "AB 12 3" is sent as "AB123". When
     * usernameInput is null nothing is submitted.
     */
    override fun onValid() {
        val pendingRequest = usernameInput

        if (pendingRequest != null) {
            val repository = LoginRepositoryHelper()
            // Spaces are stripped from the input. Null input becomes a ReactiveStreamError, so the
            // request still completes, through onError.
            val cookieValue = (pendingRequest.getValue2() as String?)?.replace(" ", "")
            val observable = cookieValue?.let { LoginRepositoryHelper.identifyStream(repository, IdeRequest(it)).observable }
                    ?: Observable.just(ReactiveStreamError())
            // Uses the shared handler from streamLazy, so this result reaches the same success and
            // error paths as attemptLogin.
            HotStreamCache.subscribe(repository.loginStream(observable, AuthMode.PASSWORD), streamLazy.value)
        }
    }

    /**
     * Returns without tracking or requesting when no id is known, meaning the account has no id
     * and the username field is absent or holds null.
     */
    fun attemptLogin(password: String?, type: AuthenticationType, authMode: AuthMode, retypedPassword: String?) {
        val id = upperCaseUserId
        if (id == null) {
            return
        }
        // uniqueId may be null, in which case the plain id is passed in its place to
        // performLoginStatic.
        val uniqueId = SecretKeyManager.getUniqueIdForId(id)

        // Tracks the attempt with the non-error label for the account's stored type, not the type
        // passed in.
        showLoginError(uniqueId, userLazy.value.type, false, null)

        val repository = LoginRepositoryHelper()
        val requiresPasswordRetyping = userLazy.value.requiresPasswordRetyping()
        val preCheck = preCheck
        val deeplink = deepLinkParameters
        val observable = when {
            // Fingerprint logins make a request even with a null password. Any other type makes
            // one only when a password is given, and otherwise a ReactiveStreamError is emitted so
            // the failure still reaches onError.
            type != AuthenticationType.FINGERPRINT && password != null || type == AuthenticationType.FINGERPRINT -> LoginRepositoryHelper.performLoginStatic(repository, id, password, type, authMode, retypedPassword, requiresPasswordRetyping, uniqueId ?: id, preCheck, deeplink, false).observable
            else -> Observable.just(ReactiveStreamError())
        }

        val serviceWrapper = repository.loginStream(observable, authMode)

        HotStreamCache.subscribe(serviceWrapper, streamLazy.value)
    }

    override fun getValidateButtonId(): Int = R.layout.re_element_formitem_button_validate

    override fun getCancelButtonId(): Int = R.layout.re_element_formitem_button_cancel

    /**
     * Both presenters are created once, on the first use of streamLazy, which passes them to the
     * handler. Override either to change how errors and loading are presented.
     */
    open fun createStreamOwner(): ResultHandler? = ErrorDialogPresenter(this)

    open fun createLifecycleOwner(): FragmentProvider? = LoadingPresenter(this)

    /**
     * One handler serves every submit from this fragment. lifecycleOwner is kept in scope so the
     * error branches can pass it the result.
     */
    private val streamLazy = lazy {
        val lifecycleOwner = createLifecycleOwner()
        object : StreamHandler(createStreamOwner(), lifecycleOwner) {
            // Records each subscription's disposable so onPause and setLoading(false) can dispose
            // it.
            override fun onResult(disposable: Disposable) {
                super.onResult(disposable)
                subscription = disposable
            }

            override fun deliver(streamEntry: EntityId, result: BaseResult) {
                // Every ReactiveStreamError goes to onError before any default delivery. Other
                // results take StreamHandler's normal path.
                if (result is ReactiveStreamError) onError(streamEntry, result) else super.deliver(streamEntry, result)
            }

            override fun onResult(streamEntry: EntityId, result: ReactiveStreamSuccess) {
                // A success that arrives while the fragment is not RESUMED is dropped, so no
                // navigation starts from a background screen.
                if (this@LoginFragment.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    // Subscribes a WatdowRequest with applyFilters under the fixed id NO_ID
                    // without a handler, then saves the session before routing.
                    HotStreamCache.subscribe(EntryObservable(EntityId("NO_ID"), WatdowRequest().applyFilters()))

                    AppSettings.saveSession()

                    val wResponse = result.response as? LoginResponse
                    val showLoginWarning = SessionManager.getSessionInfo()?.additionalLoginWarning
                    // A missing or blank additionalLoginWarning, for example "  ", goes straight
                    // to routing. Otherwise routing waits for the message dialog's OK callback.
                    if (showLoginWarning == null || showLoginWarning.isBlank()) {
                        handleLoginResponse(wResponse)
                    } else {
                        this@LoginFragment.displayDialog(DialogHelper.createMessageDialog(null,
                                SessionManager.getSessionInfo()?.additionalLoginWarning ?: "",
                                App.application.getString(R.string.button_Ok)) { handleLoginResponse(wResponse) }, null)
                    }
                }
            }

            fun onError(streamEntry: EntityId, result: BaseResult) {
                // Only a ReactiveStreamError goes through the login-specific handling below. It first
                // stops the current session and reports the failure with the error title. Any
                // other BaseResult is handed to the default StreamHandler handling.
                val expired = result is ReactiveStreamError
                if (expired) {
                    // Clears AppSettings first, then tracks the failure with the error-title label
                    // for the stored type.
                    AppSettings.getInstance()?.clear()
                    showLoginError(SecretKeyManager.getUniqueIdForId(upperCaseUserId), userLazy.value.type, true, result as ReactiveStreamError)
                }
                if (!expired) {
                    super.deliver(streamEntry, result)
                    return
                }

                val error = result as ReactiveStreamError
                // With a precheck present, every return code except 1000 and 1100 stops here.
                // Example: code 3000 with a precheck shows this message dialog instead of the
                // captcha. Codes 1000 and 1100 fall through to handleAuthError and the switch.
                if (hasPreCheckLazy.value && !listOf(1000, 1100).contains(error.returnCode)) {
                    lifecycleOwner?.onResult(result)
                    this@LoginFragment.displayDialog(DialogHelper.createMessageDialog(null, error.returnMessage ?: "", null) {
                        val preCheckResponse = preCheck
                        val parameters = deepLinkParameters
                        // If the precheck or the parameters are missing, or buildErrorUri returns
                        // null, the dialog callback does nothing and the user stays on this
                        // screen.
                        if (preCheckResponse != null && parameters != null) {
                            val title = App.application.getString(R.string.deep_link_error_title)
                            val errorInfo = OAuth2Error(title, error.returnMessage)
                            val uri = LoginRedirectActivity.buildErrorUri(null, null, preCheckResponse, errorInfo, parameters)
                            if (uri != null) {
                                this@LoginFragment.startActivity(Intent(Intent.ACTION_VIEW, uri))
                                // finishAffinity finishes this activity and the activities below
                                // it in the task that share its affinity, after the error URI has
                                // been opened.
                                this@LoginFragment.activity?.finishAffinity()
                                this@LoginFragment.setLoading(false)
                            }
                        }
                    }, null)
                    return
                }

                // handleAuthError consumes codes 1030 and 1234 with its own dialog. Only other
                // codes reach this switch.
                if (!handleAuthError(error, this@LoginFragment.activity as? AppCompatActivity, userLazy.value)) {
                    when (error.returnCode) {
                        3000 -> {
                            EventTracker.sendEvent(App.application.getString(R.string.screen_login_popup_captcha_title),
                                    App.application.getString(R.string.screen_login_try_again_link_action), "", "")
                            lifecycleOwner?.onResult(result)

                            // WAITING is set before the relay launches, so the resume that follows
                            // the relay keeps the form. onActivityResult later records RECEIVED or
                            // CANCELED.
                            captchaState = CaptchaState.WAITING

                            this@LoginFragment.activity?.let {
                                // Request code 104 ties the relay's result to the captcha case in
                                // onActivityResult.
                                this@LoginFragment.startActivityForResult(Intent(it, CaptchaRelayActivity::class.java), 104)
                            }
                            // Sets the transition animations for the relay launch.
                            this@LoginFragment.activity?.overridePendingTransition(R.anim.alpha_on, R.anim.keep)
                        }
                        1092 -> {
                            EventTracker.sendEvent(App.application.getString(R.string.screen_login_preregister_popup_title),
                                    App.application.getString(R.string.screen_login_try_again_link_action), "", "")
                            lifecycleOwner?.onResult(result)

                            val message = App.application.getString(R.string.preregister_warning_message)
                            val validateDialog = MessageValidateDialog.MessageValidateDialogFactory.newInstance(
                                    App.application.getString(R.string.preregister_warning_title), message,
                                    App.application.getString(R.string.preregister_warning_button), true) {
                                // The dialog action stores the message on this account as its
                                // retyping text and saves the account. It then swaps to a password
                                // page built with the same message.
                                saveRequiresPasswordRetyping(userLazy.value, message)
                                showUserFragment(message)
                            }
                            this@LoginFragment.displayDialog(validateDialog, null)
                        }
                        10000 -> {
                            lifecycleOwner?.onResult(result)
                            this@LoginFragment.displayDialog(DialogHelper.createMessageDialog(null, error.returnMessage ?: "", null) {
                                // After the message, the parent's back stack is popped only when
                                // no saved users remain. getSavedUsers is called here without the
                                // reinforced flag.
                                if (LoginRepositoryHelper.getSavedUsers().isEmpty()) {
                                    this@LoginFragment.parentFragment?.childFragmentManager?.popBackStack()
                                }
                            }, null)
                        }
                        else -> {
                            // Other codes get the default delivery first and then handleError,
                            // which only tracks events for a fixed set of codes.
                            super.deliver(streamEntry, result)
                            handleError(error)
                        }
                    }
                }
            }
        }
    }

    /**
     * Null outside a captcha round, WAITING from the relay launch, then RECEIVED or CANCELED from
     * onActivityResult. onResume rebuilds the form only while it is null.
     */
    protected var captchaState: CaptchaState? = null

    enum class CaptchaState {
        CANCELED,
        WAITING,
        RECEIVED
    }

    /**
     * Request codes match the launches in this class: 104 from the captcha branch and 10000 from
     * handleLoginResponse. Code 101 is handled the same way as 10000.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // captcha relay
            104 -> {
                if (resultCode == Activity.RESULT_OK) {
                    captchaState = CaptchaState.RECEIVED

                    // The token may be null. It is passed to onLoginMessage, which does nothing in
                    // this class.
                    onLoginMessage(data?.getStringExtra("EXTRA_CAPTCHA_TOKEN"))
                } else {
                    // Any result other than RESULT_OK counts as CANCELED, including a back press,
                    // which returns RESULT_CANCELED.
                    captchaState = CaptchaState.CANCELED
                }
            }
            // change password
            10000 -> {
                if (resultCode == Activity.RESULT_OK) {
                    val wResponse = data?.getSerializableExtra("EXTRA_LOGIN_RESPONSE") as? LoginResponse
                    // The returned response goes through handleLoginResponse again, so its own
                    // workflows can route once more. A missing extra passes null, which ends in
                    // handleSuccessfulLogin.
                    handleLoginResponse(wResponse)
                }
            }
            // security check
            101 -> {
                if (resultCode == Activity.RESULT_OK) {
                    val wResponse = data?.getSerializableExtra("EXTRA_LOGIN_RESPONSE") as? LoginResponse
                    handleLoginResponse(wResponse)
                }
            }
            else -> {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * The order of checks matters: CHANGE_PASSWORD wins over PIN_CODE, and only a response with
     * neither reaches handleSuccessfulLogin. Example: workflows [PIN_CODE, CHANGE_PASSWORD] open
     * the password change screen. A null response or null workflow list counts as success.
     */
    private fun handleLoginResponse(wResponse: LoginResponse?) {
        if (wResponse?.loginWorkflows?.any { it == WorkflowType.CHANGE_PASSWORD } == true) {
            if (activity != null) {
                // Started for a result with request code 10000, so the response after the change
                // returns through onActivityResult. When the fragment is detached nothing starts,
                // and the method still returns.
                startActivityForResult(ChangePasswordActivity.Navigator.createIntent(false).putExtra("EXTRA_LOGIN_RESPONSE", wResponse as Serializable), 10000)
            }
            return
        } else if (wResponse?.loginWorkflows?.any { it == WorkflowType.PIN_CODE } == true) {
            val uniqueId = SessionManager.getSessionInfo()?.uniqueId
            // The PIN check needs the session's uniqueId. Without it only an error report is sent
            // and the user stays on this screen.
            if (uniqueId != null) {
                val transaction = SecurityUtils.getLoginWithPinTransaction(SessionManager.getSessionInfo()?.fullName,
                        SessionManager.getSessionInfo()?.id?.let { UserAccount.obfuscate(it) })
                SecurityActivity.Launcher.start(this, true, uniqueId, transaction, null, null, TransactionProcess.LOGIN)
                return
            }
            Analytics.sendErrorReport("uniqueId is null", ReportLevel.ERROR, null)
            return
        } else {
            handleSuccessfulLogin(wResponse)
        }
    }

    private fun handleSuccessfulLogin(wResponse: LoginResponse?) {
        // Reads the cached authenticated user. The cast accepts null but throws if the cache holds
        // an object of another type.
        val savedUser = LoginRepositoryHelper().getCache().lookup("AUTHENTICATED_USER_CACHE_ID") as UserAccount?

        when {
            savedUser != null && savedUser.hasReinforcedLogin() -> {
                EventTracker.sendEvent(App.application.getString(R.string.screen_configuration_new_values_popup_title),
                        App.application.getString(R.string.screen_configuration_new_values_success), "", "")
            }
            else -> {
                EventTracker.sendEvent(App.application.getString(R.string.screen_configuration_new_values_popup_title),
                        App.application.getString(R.string.screen_configuration_new_values_success), "", "")
            }
        }

        // Navigation runs before the success report is sent.
        navigateAfterLogin(wResponse)
        Analytics.sendErrorReport("Login Success", ReportLevel.INFO, null)
    }

    /**
     * Maps a few return codes to a title string used only for event tracking. Example: 1112 tracks
     * screen_login_popup_driving_licence_title, while any unlisted code sends nothing.
     */
    open fun handleError(error: ReactiveStreamError) {
        var messageResId : Int? = null
        when (error.returnCode) {
            1000, 1100, 1110 -> {
                messageResId = R.string.preregister_complete_popup_title
            }
            1091 -> {
                messageResId = R.string.screen_login_missing_document_popup_title
            }
            1011, 1112 -> {
                messageResId = R.string.screen_login_popup_driving_licence_title
            }
        }
        messageResId?.let {
            val message = App.application.getString(it)
            EventTracker.sendEvent(message, App.application.getString(R.string.screen_login_try_again_link_action), "", "")
        }
    }

    /**
     * Sends a tracking event through showPasswordDialog with a label from getLoginTypeLabel. It is
     * open so subclasses can react to the error too.
     */
    open fun showLoginError(uniqueId: String?, type: AuthenticationType?, enrolErrorType: Boolean, error: ReactiveStreamError?) {
        showPasswordDialog(uniqueId, type, getLoginTypeLabel(type, enrolErrorType))
    }

    /**
     * enrolErrorType selects the error titles from getErrorPasswordTypeLabel instead of the plain
     * titles. Both sets fall back to the password title for null or other types such as NEW.
     */
    private fun getLoginTypeLabel(ux: AuthenticationType?, enrolErrorType: Boolean) =
            if (enrolErrorType) {
                getErrorPasswordTypeLabel(ux)
            } else {
                when (ux) {
                    AuthenticationType.PASSWORD_AND_PIN_CODE -> App.application.getString(R.string.login_title_password_pin_code)
                    AuthenticationType.PIN_CODE -> App.application.getString(R.string.login_title_pin_code)
                    AuthenticationType.FINGERPRINT -> App.application.getString(R.string.login_title_fingerprint)
                    else -> App.application.getString(R.string.login_title_password)
                }
            }

    /**
     * When no caller awaits a result, a new stack is built: Home first, then workflow screens from
     * addLoginWorkflows outside demo sessions, with the last intent added shown on top. When a
     * caller awaits a result, it only receives RESULT_OK. Either way this activity finishes.
     */
    private fun navigateAfterLogin(loginResponse: LoginResponse?) {
        if (activity?.callingActivity == null) {
            val builder = TaskStackBuilder.create(requireContext())
            val intent = HomeActivity.Companion.createIntent(requireContext(), true)
            builder.addNextIntent(intent)
            if (!SessionManager.isDemoSession()) {
                addLoginWorkflows(builder, loginResponse)
            }
            builder.startActivities()
        } else {
            activity?.setResult(Activity.RESULT_OK)
        }
        activity?.finish()
    }

    /**
     * A stored id is returned unchanged. Only a typed username is uppercased, and the fixed
     * English locale keeps the mapping the same on every device locale. Example: "ab12" becomes
     * "AB12"; the result is null when neither value exists.
     */
    val upperCaseUserId: String?
        get() = userLazy.value.id ?: (usernameInput?.getValue2() as String?)?.uppercase(Locale.ENGLISH)

    /** The login screen was opened by a disconnection (see isStartedFromDisconnection). */
    protected val isFromDisconnection: Boolean
        get() = isStartedFromDisconnection()

    /**
     * Matches the exact FROM_DISCONNECTION string. It returns false with no activity, no extras,
     * or after onStop has removed the extra.
     */
    protected fun isStartedFromDisconnection(): Boolean {
        val startContext = activity?.intent?.extras?.getString("com.ei.controls.activities.EIActivity.EXTRA_START_CONTEXT")
        return startContext == "com.ei.controls.activities.EIActivity.FROM_DISCONNECTION"
    }

    /**
     * Works in two parts. First, at most one enrolment message is queued, from the first matching
     * case. Then one intent per distinct workflow is appended to the builder in the response's
     * order, so the last workflow listed is the first screen shown, and unlisted workflow types
     * add nothing.
     */
    open fun addLoginWorkflows(taskStackBuilder: TaskStackBuilder, loginResponse: LoginResponse?) {
        val checkEnrolmentResponse = loginResponse?.checkEnrolmentResponse
        val existsEnrolment = checkEnrolmentResponse?.existsEnrolment
        when {
            existsEnrolment?.isIsEnrolled == true -> {
                showLoginMessage(App.application.getString(R.string.enrolment_notification_enrolled_title), null,
                        App.application.getString(R.string.enrolment_notification_action))
            }
            // This case needs all of the following: no mobile-confirmation enrolment, a non-null
            // uniqueId, an enrolment id that is neither null nor "-1", and a stored key.
            !SecurityRepository.isEnrolledWithMobileConfirmation(SecurityUtils.getUniqueId()) && SecurityUtils.getUniqueId().let {
                it != null && SecurityUtils.getEnrolmentId(it) != null
                        && SecurityUtils.getEnrolmentId(it) != "-1" && SecurityUtils.hasStoredKey(it)
            } -> {
                showLoginMessage(App.application.getString(R.string.enrolment_notification_title),
                        App.application.getString(R.string.enrolment_notification_enrolment_outdated),
                        App.application.getString(R.string.enrolment_notification_action))
            }
            checkEnrolmentResponse != null && !checkEnrolmentResponse.isEligible && existsEnrolment?.isIsEnrolled != true -> {
                // Example: OTP reported unavailable with mandatory enrolment due gives the
                // otp_unavailable_expired text. OTP available or unreported with enrolment due
                // gives not_eligible_expired.
                val messageResId = if (existsEnrolment?.otpAvailabilityResult?.isAvailable == false && SecurityRepository().isMandatoryEnrolmentDue()) {
                    R.string.enrolment_notification_otp_unavailable_expired
                } else if (existsEnrolment?.otpAvailabilityResult?.isAvailable == false) {
                    R.string.enrolment_notification_otp_unavailable
                } else if (SecurityRepository().isMandatoryEnrolmentDue()) {
                    R.string.enrolment_notification_not_eligible_expired
                } else {
                    R.string.enrolment_notification_not_eligible
                }
                showLoginMessage(App.application.getString(R.string.enrolment_notification_title),
                        App.application.getString(messageResId),
                        App.application.getString(R.string.enrolment_notification_action))
            }
        }

        if (loginResponse != null) {
            val loginWorkflows = loginResponse.loginWorkflows
            if (loginWorkflows != null) {
                // distinct drops repeats, so a workflow listed twice adds only one screen.
                for (workflow in loginWorkflows.distinct()) {
                    when (workflow) {
                        WorkflowType.MIGRATION -> {
                            taskStackBuilder.addNextIntent(Intent(context, OnboardingActivity::class.java))
                        }
                        WorkflowType.MIGRATE_USER_ID -> {
                            val context = requireContext()
                            taskStackBuilder.addNextIntent(SingleFragmentActivity6.Companion.createIntent(context, FragmentHostActivity::class.java, SecurityFormFragment::class.java, null, null))
                        }
                        WorkflowType.CHANGE_PASSWORD -> {
                            taskStackBuilder.addNextIntent(ChangePasswordActivity.Navigator.createIntent(false)
                                    .putExtra("EXTRA_LOGIN_RESPONSE", loginResponse as Serializable))
                        }
                        WorkflowType.BAD_CONTRACT_NOT_SIGNED -> {
                            taskStackBuilder.addNextIntent(Intent(requireContext(), BadContractActivity::class.java).putExtras(ReConfirmActivity.createBundle(getString(R.string.bad_contract_title))))
                        }
                        WorkflowType.MANDATORY_UPDATE -> {
                            taskStackBuilder.addNextIntent(AppUpdateActivity.Companion.createIntent(requireContext(), loginResponse.checkAppVersionResponse?.update))
                        }
                        WorkflowType.MOBILE_CONFIRMATION -> {
                            val intent = run {
                                val context = requireContext()
                                Intent(context, StartupOnboardingActivity::class.java)
                                        .putExtra("EXTRA_SHOULD_INIT_DATE_BEFORE_MANDATORY_ENROLMENT",
                                                checkEnrolmentResponse != null && checkEnrolmentResponse.isEligible)
                            }
                            taskStackBuilder.addNextIntent(intent)
                        }
                        WorkflowType.USER_WELCOME_WORKFLOW -> {
                            val userWelcomeWorkflowResponse = loginResponse.userWelcomeWorkflowResponse
                            val context = requireContext()
                            val extras = Bundle()
                            extras.putSerializable("EXTRA_USER_WELCOME_WORKFLOW_RESPONSE", userWelcomeWorkflowResponse as Serializable?)
                            val arguments = WebViewFragment.Factory.createArguments(userWelcomeWorkflowResponse?.url, true, false, 0)
                            // The welcome response is sent twice: in the activity extras and in
                            // the fragment arguments built from its URL.
                            arguments.putSerializable("EXTRA_USER_WELCOME_WORKFLOW_RESPONSE", userWelcomeWorkflowResponse as Serializable?)
                            taskStackBuilder.addNextIntent(SingleFragmentActivity6.Companion.createIntent(context, WelcomeWorkflowActivity::class.java, null, extras, arguments))
                        }
                        else -> {
                        }
                    }
                }
            }
        }
    }

    private fun saveRequiresPasswordRetyping(user: UserAccount, text: String) {
        // Changes the account object this fragment holds, then persists it through
        // LoginRepositoryHelper.saveUser.
        user.setRequiresPasswordRetypingText(text)
        LoginRepositoryHelper.saveUser(user)
    }

    /**
     * Replaces this page with a password page for the current account, with only holder as a
     * shared element. Nothing happens without a parent fragment.
     */
    fun showUserFragment(format: String? = null, animate: Boolean = false) {
        val parentFragment = parentFragment
        if (parentFragment != null) {
            val fragment = LoginPasswordFragment.newInstance(userLazy.value, format)
            ResourceUtils.addOrReplaceNestedFragment(parentFragment, fragment, R.id.fragment_holder, animate, null,
                    hashMapOf(holder to holder.sharedTransitionName()), null, 0)
        }
    }

    /**
     * Receives the captcha token after a successful relay. The base class ignores it.
     */
    open fun onLoginMessage(token: String?) {
    }

    /**
     * Shows a dialog from this fragment.
     */
    fun displayDialog(dialog: BaseDialog, dismissListener: DismissListener?) {
        ResourceUtils.showDialogFragment(this, dialog, dismissListener)
    }

    /**
     * Ends the loading state of the login request.
     */
    fun setLoading(loading: Boolean) {
        // Passing true does nothing; false disposes the current login subscription.
        if (!loading) subscription?.dispose()
    }

    /**
     * Message about the state of the device enrolment, shown on the first screen after the login,
     * with an action that opens the enrolment.
     */
    private fun showLoginMessage(title: String, text: String?, action: String) {
        // The login activity is captured at registration because the callback fires after it has
        // finished. The listener ignores that activity and unregisters on the first resume of any
        // other activity, so it runs once.
        val login = activity
        App.application.registerActivityLifecycleCallbacks(object : LifecycleCallbacks() {
            override fun onActivityResumed(screen: Activity) {
                if (screen === login) return
                App.application.unregisterActivityLifecycleCallbacks(this)
                // Title and text are joined with a newline; only the title is shown when text is
                // null.
                SnackbarUtil.SnackbarFactory.showSnackbar(screen.findViewById(android.R.id.content), text?.let { "$title\n$it" } ?: title, -1L, action) {
                    // The action starts the enrolment deep link only if createIntent returns an
                    // intent.
                    DeepLinkDestination.createIntent(screen, DeepLinkDestination.SECURITY_ENROLMENT)?.let { screen.startActivity(it) }
                }
            }
        })
    }

    /**
     * Returns an empty string when the view has no transition name.
     */
    private fun View.sharedTransitionName(): String = ViewCompat.getTransitionName(this) ?: ""

    private fun TextView.applyLinkUnderline() {
        // ORs the underline flag into the existing paint flags, so the other flags stay set.
        paintFlags = paintFlags or android.graphics.Paint.UNDERLINE_TEXT_FLAG
    }

    override fun onInvalidItems(invalidRules: List<Rule>) {
    }

    companion object {

        /**
         * Returns true for codes 1030 and 1234 even when a null message or activity means no
         * dialog is shown. The dialog's action clears the confirmation enrolment, resets the
         * session, and disconnects if still logged in. Other codes return false with no effect.
         */
        fun handleAuthError(result: ReactiveStreamError, activity: AppCompatActivity?, user: UserAccount?): Boolean {
            return when (result.returnCode) {
                1030, 1234 -> {
                    val title = App.application.getString(if (result.returnCode == 1030) R.string.screen_login_popup_account_expired_title else R.string.screen_login_popup_session_expired_title)
                    EventTracker.sendEvent(title, App.application.getString(R.string.screen_login_try_again_link_action), "", "")
                    val message = result.returnMessage
                    if (message != null && activity != null) {
                        DialogHelper.show(activity, DialogHelper.createMessageDialog(null, message, null) {
                            SecurityRepository.clearMobileConfirmationEnrolment(user?.uniqueId, R.string.screen_login, R.string.screen_login_popup_disabled_enroll_processes)
                            SessionManager.resetSession()
                            // a PIN login's refusal: the session its password opened ends, back on the login screen
                            if (AppSettings.isLoggedIn()) AppSettings.disconnect(false, false)
                        })
                    }
                    true
                }
                else -> false
            }
        }

        /**
         * Sends one tracking event and shows no dialog. The caller's label is the event's third
         * field, and the action is always the new-values popup title.
         */
        fun showPasswordDialog(uniqueId: String?, ux: AuthenticationType?, label: String) {
            // A reinforced login switches both event names: category and subspace.
            val category = App.application.getString(if (UserAccount.hasReinforcedLogin(ux, uniqueId)) R.string.screen_login_reinforced else R.string.screen_login_password)
            val action = App.application.getString(R.string.screen_configuration_new_values_popup_title)
            val subspace = App.application.getString(if (UserAccount.hasReinforcedLogin(ux, uniqueId)) R.string.screen_name_sign_in_reinforced else R.string.screen_name_sign_in)
            EventTracker.sendEvent(category, action, label, subspace)
        }

        /**
         * Error-title counterpart of the plain titles in getLoginTypeLabel, with the same fallback
         * to the password title.
         */
        fun getErrorPasswordTypeLabel(ux: AuthenticationType?) = when (ux) {
            AuthenticationType.PASSWORD_AND_PIN_CODE -> App.application.getString(R.string.login_error_title_password_pin_code)
            AuthenticationType.PIN_CODE -> App.application.getString(R.string.login_error_title_pin_code)
            AuthenticationType.FINGERPRINT -> App.application.getString(R.string.login_error_title_fingerprint)
            else -> App.application.getString(R.string.login_error_title_password)
        }
    }
}
