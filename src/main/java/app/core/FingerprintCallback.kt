/*
 * Bridges fingerprint prompt events to a FingerprintFragment through the fragment's companion
 * helpers. A delivered message is stored as the fragment's password, and then onCancel runs.
 * onCancel hides the prompt texts, loops an animation chosen by isLogin, starts a fingerprint
 * login and records an analytics event. Help code 7, failed matches, internal errors and auth
 * errors are each logged and tracked through _show_fp_error. The order in onMessage matters
 * because the login reads the password that was just stored.
 */
package app.core

import android.animation.ValueAnimator
import android.view.View
import com.creatis_prod.bad.R
import com.ei.utils.fingerprint.listener.EIFingerprintListener

class FingerprintCallback(
        private val fragment: FingerprintFragment,
        resultHandler: ResultCallback
) : BaseFingerprintPrompt(resultHandler) {

    override fun onMessage(message: String?) {
        // Must come before onCancel, since _finish_fp_login2 passes fragment.password straight to
        // attemptLogin.
        FingerprintFragment._set_fp_password(fragment, message)
        onCancel()
    }

    override fun onCancel() {
        FingerprintFragment._get_fingerprint_element(fragment).apply {
            subtitleView?.visibility = View.INVISIBLE
            titleView?.visibility = View.INVISIBLE
            actionButton?.visibility = View.INVISIBLE
            // A true isLogin picks the success animation and a false one picks the failure
            // animation.
            val disabled: Int = if (isLogin) R.raw.anim_fingerprint_success else R.raw.anim_fingerprint_failure
            fingerprintImage?.apply {
                setAnimation(disabled)
                // With an INFINITE count the animation loops until another animation is set.
                repeatCount = ValueAnimator.INFINITE
                run {
                    if (isShown) {
                        playAnimation()
                    } else {
                        playAnimation()
                    }
                }
            }
            fingerprintImage?.apply {
                contentDescription = App.instance.getString(R.string.accessibility_fingerprint_auth)
            }
            // Runs on every onCancel, so a cancel also triggers a login attempt with whatever
            // password is stored, possibly null.
            FingerprintFragment._finish_fp_login2(fragment)
        }
        App.instance.getString(R.string.analytics_action_validate).run {
            Analytics.trackEventLegacy(
                    this,
                    App.instance.getString(R.string.analytics_flow_fingerprint),
                    App.instance.getString(R.string.analytics_credential_fingerprint)
            )
        }
    }

    override fun onHelp(helpMessageId: Int, errorMessage: CharSequence) {
        super.onHelp(helpMessageId, errorMessage)
        when (helpMessageId) {
            // Only help id 7 is logged and tracked here; every other id gets only the base
            // handling.
            7 -> {
                FingerprintAuth.logFingerprintError(R.string.fingerprint_clean, true, ReportLevel.INFO, EIFingerprintListener.EIFingerprintException(helpMessageId, errorMessage))
                FingerprintFragment._show_fp_error(R.string.fingerprint_clean)
            }
        }
    }

    override fun onAuthFailed(errMsgId: Int, errorMessage: CharSequence) {
        super.onAuthFailed(errMsgId, errorMessage)
        // Each failed match is logged at INFO level and tracked; the prompt itself is left to the
        // base class.
        FingerprintAuth.logFingerprintError(R.string.fingerprint_invalid, true, ReportLevel.INFO, EIFingerprintListener.EIFingerprintException(errMsgId, errorMessage))
        FingerprintFragment._show_fp_error(R.string.fingerprint_invalid)
    }

    override fun onError(e: Exception) {
        fragment.apply {
            // Saves the user with the fingerprint_updated text, clears the stored fingerprint
            // values and shows the user screen, then logs at WARNING level.
            FingerprintFragment._finish_fp_login(this, userLazy.value, ResourceUtils.getStringSafely(this, R.string.fingerprint_updated))
            FingerprintAuth.logFingerprintError(R.string.fingerprint_internal_error, true, ReportLevel.WARNING, e)
            FingerprintFragment._show_fp_error(R.string.fingerprint_internal_error)
        }
    }

    override fun onAuthError(e: Exception) {
        fragment.apply {
            fragment.showUserFragment(ResourceUtils.getStringSafely(fragment, R.string.fingerprint_removed_error)).apply {
                // The user screen is always shown. Logging and tracking are skipped only for an
                // EIFingerprintException whose code is 7.
                if (e !is EIFingerprintListener.EIFingerprintException || e.errorCode != 7) {
                    FingerprintAuth.logFingerprintError(R.string.fingerprint_general_error, true, ReportLevel.WARNING, e)
                    FingerprintFragment._show_fp_error(R.string.fingerprint_general_error)
                }
            }
        }
    }
}
