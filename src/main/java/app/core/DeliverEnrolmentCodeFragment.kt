/*
 * Requests delivery of an enrolment code for the device named in the fragment arguments as soon as
 * the fragment is created, then moves on to the next enrolment screen. requestDelivery subscribes
 * deliveryController to the sendOtpDeliver stream through HotStreamCache. The handler's error
 * dialog calls requestDelivery again on retry, and its loading presenter shows progress while the
 * request runs. On success the response is stored in otpDeliveringResult and joined with the three
 * argument values to build the next activity's intent, after which the hosting activity is
 * finished.
 */
package app.core

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.creatis_prod.bad.R

class DeliverEnrolmentCodeFragment : DetailBaseFragment() {
    /**
     * Set only by the success handler, so it stays null until a delivery response arrives.
     */
    private var otpDeliveringResult: DeliveryOptions? = null
    private val deviceName by lazy { arguments?.getString("EXTRA_DEVICE_NAME") }
    private val enrolmentForUserToReplace by lazy { arguments?.getString("EXTRA_ENROLMENT_FOR_USER_TO_REPLACE") }
    /**
     * Bundle.getBoolean gives false for a missing key, so this is null only when the fragment has
     * no arguments at all.
     */
    private val isDeviceByDefault by lazy { arguments?.getBoolean("EXTRA_IS_DEVICE_BY_DEFAULT") }
    private val deliveryController by lazy {
        object : StreamHandler(
            ErrorDialogController(this, { requestDelivery() }),
            LoadingPresenter(this)) {
            override fun onResult(streamEntry: EntityId, result: ReactiveStreamSuccess) {
                // The response is cast to OtpDeliveringResultResponse, and its objects become the
                // stored result read by the block below.
                otpDeliveringResult = (result.response as OtpDeliveringResultResponse).objects
                // Goes on to the next screen only when all enrolment data is present, otherwise shows an error
                safeLet(deviceName, otpDeliveringResult, isDeviceByDefault, enrolmentForUserToReplace) { deviceName, otpDeliveringResult, isDeviceByDefault, enrolmentForUserToReplace ->
                    val delivering = otpDeliveringResult.delivering
                    // A null delivering value goes to DeviceEnrolmentActivity; only a present one
                    // with no method leads to CallingAwareEnrolmentActivity.
                    val intent = if (delivering != null && delivering.hasNoDeliveryMethod())
                        Intent(requireContext(), CallingAwareEnrolmentActivity::class.java).putExtras(
                            Bundle().apply {
                                putString("EXTRA_DEVICE_NAME", deviceName)
                                putBoolean("EXTRA_IS_DEVICE_BY_DEFAULT", isDeviceByDefault)
                                putString("EXTRA_ENROLMENT_FOR_USER_TO_REPLACE", enrolmentForUserToReplace)
                                putSerializable("EXTRA_OTP_DELIVERING_RESULT", otpDeliveringResult)
                            })
                    else
                        DeviceEnrolmentActivity.Companion.buildIntent(deviceName, isDeviceByDefault, enrolmentForUserToReplace, otpDeliveringResult)
                    startActivity(intent)
                    // The transition is applied, then the activity is finished so that going back
                    // does not return to this waiting screen.
                    activity?.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out)
                    activity?.finish()
                } ?: (activity as? AppCompatActivity)?.let { FragmentNavigator.replaceFragment(it, ErrorFragment.Companion.newInstance(ReactiveStreamError(returnMessage = getString(R.string.re_error_generic)), null, null)) }
            }
        }
    }

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Delivery is requested each time the fragment is created, with no check for an earlier
        // request.
        requestDelivery()
    }

    private fun requestDelivery() {
        // deviceName is passed as is, and may be null when the argument is absent.
        HotStreamCache.subscribe(SecurityRepository().sendOtpDeliver(deviceName), deliveryController)
    }
}
