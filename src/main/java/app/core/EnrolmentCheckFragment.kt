/*
 * Decides on creation whether to check enrolment at once or to ask for phone-state permission
 * first. The check subscribes one lazily built handler to the repository's enrolment stream. If
 * the device is not enrolled, that handler swaps in an EnrolmentFragment. Otherwise it requests a
 * notification refresh and finishes the activity.
 */
package app.core

import android.Manifest
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions

class EnrolmentCheckFragment : DetailBaseFragment() {

    private val enrolmentState by lazy { SecurityRepository() }
    /**
     * Read once from the hosting activity's intent; it is false when there is no activity or no
     * such extra.
     */
    private val shouldInitDate by lazy {
        activity?.intent?.getBooleanExtra("EXTRA_SHOULD_INIT_DATE_BEFORE_MANDATORY_ENROLMENT", false)
                ?: false
    }
    /**
     * Its error controller's action calls openEnrolmentScreen again, so a retry resubscribes with
     * this same handler.
     */
    private val statusCallback by lazy {
        object : StreamHandler(
                ErrorDialogController(this) {
                    openEnrolmentScreen(this)
                },
                LoadingPresenter(this)
        ) {
            override fun onResult(streamEntry: EntityId, result: ReactiveStreamSuccess) {
                with((result.response as DeviceResponse).objects) {
                    // Comparing with false sends a null flag to the else branch, which treats the
                    // device as enrolled.
                    if (isIsEnrolled == false) {
                        (activity as? AppCompatActivity)?.let {
                            FragmentNavigator.replaceFragment(it, EnrolmentFragment.newInstance(pendingDeviceName))
                        }
                    } else {
                        NotificationsRepository.requestRefresh()
                        activity?.finish()
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (shouldInitDate) {
            // The deadline is written only when no mandatory date is stored yet, and only when a
            // unique id exists.
            getEnrolmentState(this).getMandatoryEnrolmentDate() ?: run {
                val enrolmentDeadline = getEnrolmentState(this).getEnrolmentDeadline()
                val userId = SecurityUtils.getUniqueId()
                if (userId != null) {
                    PrefsStore.putUserValue("DATE_BEFORE_MANDATORY_ENROLMENT", enrolmentDeadline, userId)
                }
            }
        }
        // The prompt is needed only when permission is missing and the user has a stored key and
        // an enrolment id other than "-1". A null user id makes this false.
        val shouldRequestDeviceId = !SecurityRepository.isPhoneStatePermissionGranted() && SecurityUtils.getUniqueId()?.let { userId ->
            val deviceId = SecurityUtils.getEnrolmentId(userId)
            deviceId != null && deviceId != "-1" && SecurityUtils.hasStoredKey(userId)
        } == true
        if (!shouldRequestDeviceId) {
            openEnrolmentScreen(this)
        } else {
            (activity as? AppCompatActivity)?.let {
                EventTracker.trackEvent(2131823676, 2131823680, 2131823679)
                // If the host is not an AppCompatActivity, or the request returns null, no status
                // check runs at all.
                PreferenceSection.PermissionRequester.request(it, Manifest.permission.READ_PHONE_STATE,
                        SecretKeyManager.createPermissionInfo(),
                        null,
                        null)?.subscribe(Consumer {
                    if (it.granted) {
                        EventTracker.trackEvent(2131823656, 2131823680, 2131823679)
                        openEnrolmentScreen(this)
                    } else if (!getEnrolmentState(this).isMobileConfirmationRequired()) {
                        EventTracker.trackEvent(2131823655, 2131823680, 2131823679)
                        activity?.finish()
                    } else {
                        EventTracker.trackEvent(2131823655, 2131823680, 2131823679)
                        (activity as? AppCompatActivity)?.let {
                            FragmentNavigator.replaceFragment(it, EnrolmentFragment.newInstance(null))
                        }
                    }
                }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
            }
        }

    }

    companion object {
        fun getEnrolmentState(fragment: EnrolmentCheckFragment) = fragment.enrolmentState

        /**
         * Each call adds a new subscription that uses the fragment's single shared handler.
         */
        fun openEnrolmentScreen(fragment: EnrolmentCheckFragment) {
            HotStreamCache.subscribe(
                    fragment.enrolmentState.existsEnrolment(),
                    fragment.statusCallback
            )
        }
    }
}
