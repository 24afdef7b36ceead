/*
 * Shows a fingerprint login screen for an already chosen user on top of the regular login form.
 * createView captures the root and the holder. showLoginForm first routes to the user screen when
 * a flag or missing hardware rules fingerprint out, and otherwise builds a FingerprintElement into
 * the holder. Scanning starts at once unless the screen follows a disconnection, in which case the
 * action button starts it. listen hands a FingerprintCallback to ClientFingerprintAuth, and that
 * callback calls back into the companion helpers to store the password and attempt a login.
 * createView must run before showLoginForm, and showLoginForm before listen, because the lateinit
 * fields are read in that order.
 */
package app.core

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.creatis_prod.bad.R
import com.ei.preferences.NullPreferencesException
import java.util.Locale

class FingerprintFragment : LoginFragment() {

    private lateinit var rootView: ViewGroup
    private lateinit var fingerprintHolder: ViewGroup
    private lateinit var fingerprintElement: FingerprintElement
    /**
     * Null until the callback's onMessage stores a value; it is then sent unchanged to
     * attemptLogin.
     */
    private var password: String? = null

    companion object {
        fun _start_fingerprint(fragment: FingerprintFragment) {
            fragment.listen()
        }

        fun _set_fp_password(fragment: FingerprintFragment, password: String?) {
            fragment.password = password
        }

        /**
         * Throws UninitializedPropertyAccessException if it is called before showLoginForm has
         * built the element.
         */
        fun _get_fingerprint_element(fragment: FingerprintFragment): FingerprintElement = fragment.fingerprintElement

        /**
         * Both branches return the fingerprint_hint string.
         */
        fun _get_fingerprint_secondary_text(fragment: FingerprintFragment): String? {
            if (fragment.userLazy.value.hasReinforcedLogin()) {
                FragmentNavigator.getRegistryEntry()
            }
            return ResourceUtils.getStringSafely(fragment, R.string.fingerprint_hint)
        }

        fun _finish_fp_login(fragment: FingerprintFragment, user: UserAccount, message: String?) {
            // The message and the resolved auth type are saved to the user before the stored
            // fingerprint values are cleared. A user with a null uniqueId keeps those values.
            user.requiresFingerprintUpdateText = message
            user.type = FingerprintAuth.Helper.resolveAuthType(user)
            LoginRepositoryHelper.saveUser(user)
            user.uniqueId?.let { userId ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // the stored fingerprint password and its IV are keyed by the upper-cased user id
                    val key = userId.toUpperCase(Locale.getDefault())
                    PrefsStore.putUserValue("FINGERPRINT_PWD", null, key)
                    PrefsStore.putUserValue("FINGERPRINT_PWD_IV", null, key)
                }
            }
            fragment.showUserFragment(message)
        }

        /**
         * labelRes only supplies the event label; the flow and the action are fixed.
         */
        fun _show_fp_error(labelRes: Int) {
            EventTracker.trackEvent(
                App.instance.getString(R.string.analytics_flow_login),
                App.instance.getString(R.string.analytics_action_input),
                App.instance.getString(labelRes))
        }

        fun _finish_fp_login2(fragment: FingerprintFragment) {
            // Passes a null message, unlike onLoginMessage, which forwards its own message.
            fragment.attemptLogin(fragment.password, UserAccount.AuthenticationType.FINGERPRINT, AuthMode.BIOMETRICS, null)
        }
    }

    override fun onResume() {
        super.onResume()
        activity?.apply {
            val title = getString(R.string.talkback_title_fingerprint)
            // The screen title is set only while TalkBack is active, so that it gets announced.
            if (AccessibilityAnnouncer.INSTANCE.isTalkBackActive())
                setTitle(title)
        }
    }

    override fun onPause() {
        super.onPause()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Stops any scan still pending when the screen leaves the foreground; a null signal
            // does nothing.
            ClientFingerprintAuth.cancellationSignal?.cancel()
        }
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return (super.createView(inflater, container, savedInstanceState) as ViewGroup).apply {
            this@FingerprintFragment.rootView = this
            // Throws if the layout lacks fingerprint_holder.
            fingerprintHolder = findViewById<ViewGroup>(R.id.fingerprint_holder)!!

            // The help link is hidden, and the secondary help is moved from the right edge to the
            // horizontal centre. Passing 0 for ALIGN_PARENT_RIGHT clears that rule. Both casts
            // need RelativeLayout params and a non-null view.
            helpLinkView?.visibility = View.GONE
            (secondaryHelpView?.layoutParams as RelativeLayout.LayoutParams).apply {
                addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0)
            }
            (secondaryHelpView?.layoutParams as RelativeLayout.LayoutParams).apply {
                addRule(RelativeLayout.CENTER_HORIZONTAL)
            }
        }
    }

    override fun showLoginForm() {
        // Either check may already have shown the user screen, so the form is not built in that
        // case.
        if (checkFingerprintEnabled() || !ensureFingerprintSupported()) {
            return
        }
        super.showLoginForm()
        // The username stays fixed because the login is for the current user.
        usernameInput?.isEnabled = false
        // After a disconnection the view-title text moves from the first argument to the third,
        // and the title is null.
        val title = if (isFromDisconnection) null else ResourceUtils.getStringSafely(this, R.string.fingerprint_view_title)
        if (userLazy.value.hasReinforcedLogin()) {
            FragmentNavigator.getRegistryEntry()
        }
        val hint = ResourceUtils.getStringSafely(this, R.string.fingerprint_hint)
        fingerprintElement = FingerprintElement(
            title, hint,
            if (isFromDisconnection) ResourceUtils.getStringSafely(this, R.string.fingerprint_view_title) else null,
            true,
            !isFromDisconnection
        ).apply {
            // The element is inflated against rootView and then added to the holder.
            fingerprintHolder.addView(inflate(LayoutInflater.from(activity), rootView))
            subtitleView?.setOnClickListener { showUserFragment(null, true) }
            actionButton?.setOnClickListener {
                // After a disconnection the button resets the element and starts scanning.
                // Otherwise it goes to the user screen.
                if (isFromDisconnection) {
                    fingerprintElement.apply {
                        applyState(ResourceUtils.getStringSafely(this@FingerprintFragment, R.string.fingerprint_view_title), _get_fingerprint_secondary_text(this@FingerprintFragment), null, false, true)
                    }
                    _start_fingerprint(this@FingerprintFragment)
                } else {
                    showUserFragment(null, true)
                }
            }
        }
        // Only the non-disconnection path scans automatically.
        if (!isFromDisconnection) {
            listen()
        }
    }

    private fun listen() {
        val id = userLazy.value.id
        val hasReinforcedLogin = userLazy.value.hasReinforcedLogin()
        // fingerprintElement is also the result handler, so it must already exist.
        val listener = FingerprintCallback(this@FingerprintFragment, fingerprintElement)
        if (!hasReinforcedLogin) {
            // On API levels below 23 no scan is started on either branch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ClientFingerprintAuth.authenticate(id, 3, listener)
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ClientFingerprintAuth.authenticateReinforced(id, listener)
        }
    }

    override fun createLifecycleOwner() = null
    override fun createStreamOwner() = null

    override fun handleError(error: ReactiveStreamError) {
        super.handleError(error)
        // Code 1000 resolves the auth type again, shows the user screen and opens a dialog with
        // the returned message or the default format text.
        if (error.returnCode == 1000) {
            userLazy.value.let {
                FingerprintAuth.Helper.setAuthType(it, FingerprintAuth.Helper.resolveAuthType(it))
            }.also {
                showUserFragment()
                error.let {
                    DialogHelper.createMessageDialog(null, it.returnMessage ?: ResourceUtils.getStringSafely(this, R.string.fingerprint_error_format), null, null).run {
                        ResourceUtils.showDialogFragment(this@FingerprintFragment, this, null)
                    }
                }
            }
        }
        if (error.returnCode == 1000) {
            FingerprintAuth.logFingerprintError(R.string.fingerprint_removed, true, ReportLevel.WARNING, error.throwable)
            ResourceUtils.getStringSafely(this, R.string.fingerprint_removed)
        } else {
            // Any other code puts the error into the element and starts scanning again.
            fingerprintElement.apply {
                applyState(error.returnMessage ?: ResourceUtils.getStringSafely(this@FingerprintFragment, R.string.fingerprint_error_format), ResourceUtils.getStringSafely(this@FingerprintFragment, R.string.fingerprint_hint), null, true, false)
            }.also { _start_fingerprint(this) }
            ResourceUtils.getStringSafely(this, R.string.fingerprint_error_format)
        }.apply {
            // Both branches track the same biometric failure event.
            EventTracker.trackEvent(
                App.instance.getString(R.string.analytics_flow_biometric),
                App.instance.getString(R.string.analytics_action_fail),
                App.instance.getString(R.string.analytics_connexion_biometric_convert))
        }
    }

    private fun checkFingerprintEnabled(): Boolean {
        try {
            // `true == disabled` also treats a null flag as false.
            AppStateHolder.INSTANCE?.stateStore?.flagB.let { disabled ->
                val savedUsers = LoginRepositoryHelper.getSavedUsers()
                // When the flag is true, each saved FINGERPRINT user gets a freshly resolved auth
                // type. The user screen opens only if there was at least one such user, and true
                // is returned either way.
                if (true == disabled) {
                    savedUsers.run {
                        filter { it.type == UserAccount.AuthenticationType.FINGERPRINT }
                    }.also { list ->
                        list.forEach {
                            it.apply { FingerprintAuth.Helper.setAuthType(it, FingerprintAuth.Helper.resolveAuthType(it)) }
                        }
                    }.let { list ->
                        if (list.isNotEmpty()) {
                            showUserFragment()
                        }
                    }
                    return true
                }
            }
        } catch (ignore: NullPreferencesException) {
        }
        return false
    }

    /**
     * Returns true only when fingerprint hardware is available and no exception occurs. When it is
     * unavailable, the saved fingerprint users are reset and the user screen is shown. Any
     * exception is reported and also leads to the user screen.
     */
    private fun ensureFingerprintSupported(): Boolean {
        try {
            if (!FingerprintAuth.Helper.isFingerprintAvailable()) {
                LoginRepositoryHelper.getSavedUsers()
                    .filter { it.type == UserAccount.AuthenticationType.FINGERPRINT }
                    .also { savedUsers ->
                        savedUsers.forEach { user ->
                            user.apply {
                                FingerprintAuth.Helper.setAuthType(user, FingerprintAuth.Helper.resolveAuthType(user))
                            }
                        }
                    }
                showUserFragment()
                return false
            }
            return true
        } catch (e: Exception) {
            Analytics.reportResourceErrorWithCause(R.string.fingerprint_preference_exception, ReportLevel.WARNING, e)
        }
        showUserFragment()
        return false
    }

    override fun clearElements() {
        super.clearElements()
        // Emptying the holder keeps a later showLoginForm from stacking a second element.
        fingerprintHolder.removeAllViews()
    }

    override fun onLoginMessage(message: String?) {
        // Reuses the stored password and forwards this message into the login.
        attemptLogin(password, UserAccount.AuthenticationType.FINGERPRINT, AuthMode.BIOMETRICS, message)
    }

    /**
     * This layout must contain fingerprint_holder for createView.
     */
    override fun getLayoutResId() = R.layout.re_fragment_login_form_fingerprint
}
