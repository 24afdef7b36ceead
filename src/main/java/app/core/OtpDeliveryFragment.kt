/*
 * Builds a screen where the user picks a backup channel for a one-time code, from the
 * DeliveryOptions passed in the arguments. The screen shows a header cell, then one tappable cell
 * per in-transaction method, then an optional plain cell for the out-of-transaction method. A tap
 * sends a deliverOtp request through HotStreamCache, and OtpDeliveryResultHandler receives the
 * response. If the host activity was started for a result, the handler returns the response to the
 * caller. Otherwise it opens DeviceEnrolmentActivity or, if enrolment data is missing, an error
 * screen.
 */
package app.core

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.creatis_prod.bad.R

@ScreenTag(page = R.string.ga_screen_name_OTP_delivery)
class OtpDeliveryFragment : FormFragment() {

    override fun getLayoutResId() = R.layout.re_fragment_security_form_layout

    private val deviceName by lazy { arguments?.getString("EXTRA_DEVICE_NAME") }
    private val enrolmentForUserToReplace by lazy { arguments?.getString("EXTRA_ENROLMENT_FOR_USER_TO_REPLACE") }
    /**
     * If the arguments exist but lack the key, getBoolean yields false; only missing arguments
     * give null.
     */
    private val isDeviceByDefault by lazy { arguments?.getBoolean("EXTRA_IS_DEVICE_BY_DEFAULT") }
    private val otpDeliveringResult by lazy {
        arguments?.getSerializable("EXTRA_OTP_DELIVERING_RESULT") as DeliveryOptions?
    }

    /**
     * Built once and shared by every method cell. Failures are shown through the error dialog
     * presenter and progress through the loading presenter.
     */
    private val resultStreamProvider by lazy { OtpDeliveryResultHandler(ErrorDialogPresenter(this), LoadingPresenter(this)) }

    inner class OtpDeliveryResultHandler(handler: ResultHandler, loadingHandler: LoadingHandler) :
        StreamHandler(handler, loadingHandler) {
        override fun onResult(streamEntry: EntityId, result: ReactiveStreamSuccess) {
            val response = result.response as OtpDeliveringResultResponse
            val otpDeliveringResult = response.objects
            // callingActivity is non-null only when the host was launched with
            // startActivityForResult, so the new delivery result goes back to that caller.
            if (activity?.callingActivity != null) {
                val data = Intent().apply {
                    putExtra("EXTRA_OTP_DELIVERING_RESULT", otpDeliveringResult)
                }
                activity?.setResult(Activity.RESULT_OK, data)
                // The same fade animation is passed as both the enter and the exit transition.
                activity?.overridePendingTransition(R.anim.re_fragment_fade_in_animation, R.anim.re_fragment_fade_in_animation)
                activity?.finish()
            } else {
                // Enrolment continues only when deviceName, isDeviceByDefault and
                // enrolmentForUserToReplace are all non-null. When safeLet yields null, the error
                // fragment is shown instead.
                safeLet(deviceName, isDeviceByDefault, enrolmentForUserToReplace, { deviceName, isDeviceByDefault, enrolmentForUserToReplace ->
                    startActivity(DeviceEnrolmentActivity.Companion.buildIntent(deviceName, isDeviceByDefault, enrolmentForUserToReplace,
                        otpDeliveringResult))
                    activity?.finish()
                }) ?: run {
                    (activity as? AppCompatActivity)?.let {
                        FragmentNavigator.replaceFragment(it, ErrorFragment.Companion.newInstance(ReactiveStreamError(returnMessage = getString(R.string.re_otp_delivering_error)), null, null))
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        activity?.let { activity ->
            val title = otpDeliveringResult?.backupDeliveryMethods?.backupDeliveryTitle
            // The title is set only while TalkBack is active, so the screen reader announces the
            // backup delivery title.
            if (AccessibilityAnnouncer.INSTANCE.isTalkBackActive()) {
                activity.title = title
            }
        }
    }

    override fun onViewInflated() {
        val personalCodeDrawable = ContextCompat.getDrawable(context, R.drawable.re_ic_personalcode)
        // The header cell pairs the personal-code icon with the backup title and the
        // in-transaction subtitle.
        insertElement(ActionCell(personalCodeDrawable,
            otpDeliveringResult?.backupDeliveryMethods?.backupDeliveryTitle,
            otpDeliveringResult?.backupDeliveryMethods?.inTransactionMethods?.inTransactionMethodsTitle, null, 8), null)

        otpDeliveringResult?.backupDeliveryMethods?.inTransactionMethods?.backupDeliveryMethodsTab?.let {
            it.forEach { backupDeliveryMethodDetails ->
                val drawableResId = when (backupDeliveryMethodDetails.method) {
                    TransactionInfo.DeliveryMethod.PMAIL -> R.drawable.re_ic_mail
                    else -> R.drawable.re_ic_call
                }
                val drawable = ContextCompat.getDrawable(context, drawableResId)

                insertElement(ActionCell(drawable?.let { drawable ->
                    FragmentNavigator.tintDrawable(drawable,
                        ContextCompat.getColor(context, R.color.re_pmail_avatar_color))
                }, backupDeliveryMethodDetails.desc) {
                    // Echoes the hidden key/value pairs from the received options together with
                    // this method's own backup hidden value. deviceName is passed even when it is
                    // null.
                    HotStreamCache.subscribe(SecurityRepository().deliverOtp(deviceName, backupDeliveryMethodDetails.method, desiredNotifierValue = null,
                        inputHiddenKey = otpDeliveringResult?.delivering?.inputHidden?.key,
                        inputHiddenValue = otpDeliveringResult?.delivering?.inputHidden?.value,
                        backupInputHiddenKey = otpDeliveringResult?.backupDeliveryMethods?.inTransactionMethods?.backupInputHiddenKey,
                        backupInputHiddenValue = backupDeliveryMethodDetails.backupInputHiddenValue),
                        resultStreamProvider)
                }, null)
            }
        }
        otpDeliveringResult?.backupDeliveryMethods?.outTransactionMethods?.backupDeliveryMethod?.desc?.let {
            // A blank description adds no cell, and this cell has no click action.
            if (it.isNotEmpty()) {
                insertElement(ActionCell(it), null)
            }
        }

        if (activity?.callingActivity != null) {
            // The cancel button is offered only when a caller is waiting for a result.
            createButtons(null, ResourceUtils.getStringSafely(this, R.string.re_otp_delivering_cancel))
        }
    }

    /**
     * Validation outcomes trigger nothing here, because the screen acts only through cell taps.
     */
    override fun onValid() {

    }

    override fun onInvalidItems(unmatchedRequirements: List<Rule>) {

    }

    override fun dismiss() {
        // Finishes the host without setting a result here.
        activity?.finish()
    }
}
