/*
 * Screen that offers fingerprint login: it lists four check-marked items, keeps the continue
 * button disabled until cguSwitch is checked, and on continue runs a two-phase animation that
 * fades out the intro controls, then grows and moves the fingerprint icon before starting
 * authentication. View fields are bound in createView, fingerprintElement is built in
 * onViewInflated, and every later use goes through safe calls or animateElements, so nothing runs
 * on views not yet bound. Authentication goes through ClientFingerprintAuth with a
 * FingerprintAuthCallback, whose savePassword switches the cached account to fingerprint and turns
 * the main button into a finishing "done" button.
 */
package app.core

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import com.creatis_prod.bad.R
import com.ei.utils.fingerprint.listener.EIFingerprintListener

class FingerprintRegisterFragment : DetailBaseFragment() {

    companion object

    /**
     * View references found in createView; they stay null until then.
     */
    private var rootView: ViewGroup? = null
    private var lisaHolder: ViewGroup? = null
    private var fingerprintHolder: ViewGroup? = null
    private var bottomToolbar: ViewGroup? = null
    private var validateButton: Button? = null
    private var secondaryButton: Button? = null
    private var cguSwitch: SwitchCompat? = null
    private var fingerprintElement: FingerprintElement? = null
    private val userId: String? by lazy { arguments?.getString("EXTRA_USER_ID") }
    /**
     * Both values are read from the arguments once, on first access, and then cached, so removing
     * EXTRA_PASSWORD in onPause only changes a value that has not been read yet.
     */
    private val password: String? by lazy { arguments?.getString("EXTRA_PASSWORD") }

    /**
     * A success from the stream runs the same lock animation as the continue button, while errors
     * and loading state go to the two presenters.
     */
    private val flowResultListener = lazy {
        object : StreamHandler(ErrorDialogPresenter(this@FingerprintRegisterFragment),
                LoadingPresenter(this@FingerprintRegisterFragment)) {
            override fun onResult(streamEntry: EntityId, result: ReactiveStreamSuccess) {
                runLockAnimation()
            }
        }
    }

    /**
     * Holds the ActionCell rows returned by insertElement in onViewInflated.
     */
    private val items = ArrayList<ActionCell>()

    private fun getStringSafely(res: Int): String = ResourceUtils.getStringSafely(this, res)

    private fun hideKeyboard() {
        view?.let { KeyboardUtils.hideKeyboard(it, it.context) }
    }

    /**
     * Runs block with the four views when none of them is null.
     */
    private inline fun <A : Any, B : Any, C : Any, D : Any> animateElements(a: A?, b: B?, c: C?, d: D?, block: (A, B, C, D) -> Unit) {
        // If any view is null the block is skipped silently, so calling runLockAnimation before
        // onViewInflated only logs and animates nothing.
        if (a != null && b != null && c != null && d != null) block(a, b, c, d)
    }

    override fun onResume() {
        super.onResume()
        activity?.apply {
            // The title is only set while TalkBack is active, and is cleared 1000 ms later by the
            // posted block below.
            val label = fingerprintElement?.titleView?.text
            // The title is only set so that accessibility services read it out
            if (AccessibilityAnnouncer.INSTANCE.isTalkBackActive()) {
                title = label
            }
        }
        // The delayed block checks activity again because the fragment may have been detached
        // within that second.
        Handler().postDelayed({
            activity?.apply {
                if (AccessibilityAnnouncer.INSTANCE.isTalkBackActive()) {
                    title = ""
                }
            }
        }, 1000)
        // cguSwitch is only hidden at the end of the first animation phase, so this restarts
        // authentication on return to the screen after continue was pressed, and only when the
        // cached account reports reinforced login; a missing account gives null and starts
        // nothing.
        if (cguSwitch != null && cguSwitch?.visibility != View.VISIBLE) {
            val authenticatedUserCache = LoginRepositoryHelper().getCache().lookup("AUTHENTICATED_USER_CACHE_ID") as UserAccount?
            val reinforced = authenticatedUserCache?.hasReinforcedLogin()
            if (reinforced == true) {
                beginFingerprintAuth()
            }
        }
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return super.createView(inflater, container, savedInstanceState).apply {

            cguSwitch = findViewById(R.id.switch_cgu)
            validateButton = findViewById(R.id.main_action)
            secondaryButton = findViewById(R.id.secondary_action)
            lisaHolder = findViewById(R.id.lisa_holder)
            bottomToolbar = findViewById(R.id.bottom_toolbar)
            // The label targets the fragment's field, not View.rootView of the apply receiver.
            this@FingerprintRegisterFragment.rootView = findViewById(R.id.root)
            fingerprintHolder = findViewById(R.id.fingerprint_holder)
        }
    }

    override fun onPause() {
        super.onPause()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Stops a running fingerprint scan, which only exists on API 23 and above.
            ClientFingerprintAuth.cancellationSignal?.cancel()
        }
        arguments?.putString("EXTRA_PASSWORD", null)
        arguments?.remove("EXTRA_PASSWORD")
    }

    override fun onViewInflated() {
        // Builds the fingerprint element and attaches its view to fingerprintHolder, which must
        // already be bound by createView.
        val element = FingerprintElement(
                getString(R.string.pref_start_fingerprint), getString(R.string.hint_start_fingerprint))
        fingerprintElement = element
        fingerprintHolder?.apply {
            val layoutInflater = LayoutInflater.from(this@FingerprintRegisterFragment.context)
            addView(element.createView(layoutInflater, this))
        }

        validateButton?.text = getStringSafely(R.string.navigation_button_continue)
        // Stays disabled until CheckChangeListener sees the switch checked.
        validateButton?.isEnabled = false
        validateButton?.setOnClickListener { runLockAnimation() }
        secondaryButton?.text = getStringSafely(R.string.navigation_button_late)
        // Declining stores that fingerprint activation is off, logs the cancel at INFO level and
        // closes the activity.
        secondaryButton?.setOnClickListener {
            LoginRepositoryHelper.memorizeFingerprintActivation(userId, false)
            FingerprintAuth.logFingerprintError(R.string.error_log_fingerprint_canceled, false, ReportLevel.INFO, null)
            activity?.finish()
        }
        cguSwitch?.setOnCheckedChangeListener(CheckChangeListener(this))
        // Each row shows a check icon; the third fills the app_name_with_prefix argument of its
        // template. context!! throws if the fragment is detached.
        items.add(insertElement(ActionCell(getStringSafely(R.string.register_biometric_item_1),
                ContextCompat.getDrawable(context!!, R.drawable.re_ic_check)), null))
        items.add(insertElement(ActionCell(getStringSafely(R.string.register_biometric_item_2),
                ContextCompat.getDrawable(context!!, R.drawable.re_ic_check)), null))
        items.add(insertElement(ActionCell(TextTemplate(getStringSafely(R.string.register_biometric_item_3))
                .addArgument("app_name_with_prefix", getStringSafely(R.string.app_name_with_prefix)).build().toString(),
                ContextCompat.getDrawable(context!!, R.drawable.re_ic_check)), null))
        items.add(insertElement(ActionCell(getStringSafely(R.string.register_biometric_item_4),
                ContextCompat.getDrawable(context!!, R.drawable.re_ic_check)), null))
    }

    override fun getLayoutResId(): Int = R.layout.re_organism_fingerprint_register

    private class CheckChangeListener(private val fragment: FingerprintRegisterFragment) : CompoundButton.OnCheckedChangeListener {

        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            // The button's enabled state mirrors the switch, so unchecking disables it again.
            fragment.validateButton?.isEnabled = isChecked
        }
    }

    private fun beginFingerprintAuth() {
        val fingerprintAuthCallback = FingerprintAuthCallback(fingerprintElement)
        val userId: String? = userId
        val password: String? = password
        val authenticatedUserCache = LoginRepositoryHelper().getCache().lookup("AUTHENTICATED_USER_CACHE_ID") as UserAccount?
        val isNewUserWithFingerprint = authenticatedUserCache?.hasReinforcedLogin() == false
        if (isNewUserWithFingerprint) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The first path passes the password to set up fingerprint login, the second
                // passes only userId; below API 23 neither runs and nothing happens.
                ClientFingerprintAuth.startAuthentication(
                        userId, password,
                        3,
                        fingerprintAuthCallback)
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            ClientFingerprintAuth.startFingerprintAuth(userId, fingerprintAuthCallback)
    }

    private fun runLockAnimation() {
        FingerprintAuth.logFingerprintError(R.string.error_log_fingerprint_welcome, false, ReportLevel.INFO, null)
        val smallIconSize = context!!.resources.getDimension(R.dimen.fingerprint_icon_circle_inner_size)
        // Example: with fingerprint_icon_size 96 px and fingerprint_icon_size_small 48 px, scale
        // is 2 and iconDelta is 48.
        val scale = context!!.resources.getDimension(R.dimen.fingerprint_icon_size) / context!!.resources.getDimension(R.dimen.fingerprint_icon_size_small)
        val iconDelta = (context!!.resources.getDimension(R.dimen.fingerprint_icon_size)
                - context!!.resources.getDimension(R.dimen.fingerprint_icon_size_small))
        val fingerprintHeight = iconDelta + (fingerprintHolder?.height ?: 0)
        val shiftY = fingerprintHeight / 2
        val toolbarHeight = bottomToolbar?.height ?: 0
        // Continuing the example with inner size 24, holder height 200, root height 1800 and
        // toolbar height 100: fingerprintHeight is 248, shiftY 124, and positiveShift is 900 - (24
        // + 124 + 100) = 652.
        val positiveShift = (rootView?.height ?: 0) / 2 - (smallIconSize + shiftY + toolbarHeight)
        animateElements(fingerprintElement, fingerprintHolder, validateButton, secondaryButton)
        { fingerprintElement, fingerprintHolder, validateButton, laterButton ->


            val startInputAnimation = AnimatorSet()
            // First phase fades title, subtitle, lisaHolder, the switch and both buttons from
            // opaque to transparent.
            startInputAnimation.playTogether(listOf<View?>(
                    fingerprintElement?.titleView,
                    fingerprintElement?.subtitleView,
                    lisaHolder,
                    cguSwitch,
                    validateButton,
                    laterButton
            ).map<View?, Animator> { view -> ObjectAnimator.ofFloat(view, "alpha", 1f, 0f) })
            startInputAnimation.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Once hidden, the element switches to the success texts and announces them,
                    // the main button takes the "later" label, the secondary button and switch are
                    // removed from layout, and authentication starts.
                    fingerprintElement.applyState(getStringSafely(R.string.register_biometric_title_success), getStringSafely(R.string.register_biometric_subtitle_success), false)
                    fingerprintElement.announceText()
                    validateButton.text = getStringSafely(R.string.navigation_button_late)
                    laterButton.visibility = View.GONE
                    cguSwitch?.visibility = View.GONE
                    beginFingerprintAuth()
                }
            })

            // Second phase scales the icon by scale while moving it down by half of iconDelta,
            // moves the holder by positiveShift, and fades the title, subtitle and main button
            // back in, shifting the texts down by iconDelta.
            val showFingerprintAnimation = AnimatorSet()
            val list = ArrayList<Animator>()
            list.add(ObjectAnimator.ofFloat(fingerprintElement?.fingerprintImage, "translationY", 1f, iconDelta / 2))
            list.add(ObjectAnimator.ofFloat(fingerprintElement?.fingerprintImage, "scaleX", 1f, scale.toFloat()))
            list.add(ObjectAnimator.ofFloat(fingerprintElement?.fingerprintImage, "scaleY", 1f, scale.toFloat()))
            list.add(ObjectAnimator.ofFloat(fingerprintHolder, "translationY", 1f, (positiveShift).toFloat()))
            list.add(ObjectAnimator.ofFloat(fingerprintElement?.titleView, "alpha", 0f, 1f))
            list.add(ObjectAnimator.ofFloat(fingerprintElement?.titleView, "translationY", 1f, iconDelta))
            list.add(ObjectAnimator.ofFloat(fingerprintElement?.subtitleView, "alpha", 0f, 1f))
            list.add(ObjectAnimator.ofFloat(fingerprintElement?.subtitleView, "translationY", 1f, iconDelta))
            list.add(ObjectAnimator.ofFloat(validateButton, "alpha", 0f, 1f))
            showFingerprintAnimation.playTogether(list)

            val animation = AnimatorSet()
            // One object is both the set's listener and a click listener, so the end of the
            // animation can bind the main button to its own onClick.
            animation.addListener(object : AnimatorListenerAdapter(), View.OnClickListener {
                override fun onAnimationStart(animation: Animator) {
                    (fingerprintHolder.layoutParams).height = ViewGroup.LayoutParams.MATCH_PARENT
                    fingerprintHolder.requestLayout()
                }

                override fun onAnimationEnd(animation: Animator) {
                    validateButton.setOnClickListener(this)
                }

                // After the animation, the main button, now labelled "later", declines exactly
                // like the secondary button did: stores activation off, logs and finishes.
                override fun onClick(v: View?) {
                    LoginRepositoryHelper.memorizeFingerprintActivation(userId, false)
                    FingerprintAuth.logFingerprintError(R.string.error_log_fingerprint_canceled, false, ReportLevel.INFO, null)
                    activity?.finish()
                }
            })
            animation.playSequentially(startInputAnimation, showFingerprintAnimation)
            // AnimatorSet applies this duration to each child, so each phase lasts 300 ms and the
            // whole sequence about 600 ms.
            animation.duration = 300
            animation.start()
        }
    }

    /**
     * Inner class so the callbacks can reach the fragment's views, context and activity.
     */
    inner class FingerprintAuthCallback(fingerprintFragment: FingerprintElement?) :
            BaseFingerprintRetry(fingerprintFragment) {

        override fun onAuthenticationError(errorCode: Int, errorMessage: CharSequence) {
            super.onAuthenticationError(errorCode, errorMessage)
            // Logged after the base handling, with the error code and message wrapped into an
            // EIFingerprintException.
            FingerprintAuth.logFingerprintError(R.string.error_log_fingerprint_decryption_failure_uncaught, false, ReportLevel.INFO,
                    EIFingerprintListener.EIFingerprintException(errorCode, errorMessage))
        }

        override fun onAuthenticationException(e: Exception) {
            super.onAuthenticationException(e)
                FingerprintAuth.logFingerprintError(R.string.error_log_fingerprint_decryption_user_failure, false, ReportLevel.WARNING, e)
        }

        override fun savePassword(formalizedUserId: String, iv: ByteArray?, encrypted: ByteArray?) {
            (LoginRepositoryHelper().getCache().lookup("AUTHENTICATED_USER_CACHE_ID") as UserAccount?)?.let { FingerprintAuth.Helper.setAuthType(it, UserAccount.AuthenticationType.FINGERPRINT) }
            super.savePassword(formalizedUserId, iv, encrypted)
            hideKeyboard()
            fingerprintElement?.let { fragment ->
                val hideImageAnimation = ObjectAnimator.ofFloat(fragment.fingerprintImage, "scale", 1f, 0f)
                val endAnimation = AnimatorSet()
                endAnimation.addListener(ResetScaleListener(fragment))
                val fadeOutElements = listOf(fragment.fingerprintImage, fragment.titleView, fragment.subtitleView)
                        .map { element -> ObjectAnimator.ofFloat(element, "alpha", 1f, 0f) }.toTypedArray()
                endAnimation.playTogether(hideImageAnimation, *fadeOutElements)
                endAnimation.duration = 600
                endAnimation.start()
            }
            validateButton?.text = getString(R.string.done)
            // After success the main button reads "done" and only closes the activity.
            validateButton?.setOnClickListener(CancelClickListener())
        }

        override fun onReset() {
            // Opens SpidActivity on the fallback URL with the bio_method parameter taken from
            // resources.
            startActivity(SpidActivity.buildIntent(context, App.instance.getString(R.string.spid_fallback_url), hashMapOf(
                    "bio_method" to App.instance.getString(R.string.pref_ei_rest_bio_method))))
        }

        private inner class CancelClickListener : View.OnClickListener {

            override fun onClick(v: View?) {
                activity?.finish()
            }
        }
    }

}
