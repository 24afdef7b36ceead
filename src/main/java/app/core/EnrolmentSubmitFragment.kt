package app.core

import android.app.Activity
import android.os.Bundle
import io.reactivex.Observable

/**
 * Last step of the device enrolment: sends the enrolment with the code received and the chosen
 * PIN (arguments from the security process), waits for the enrolment push, then has the server
 * verify the new enrolment. Failures go to EnrolmentResultHandler.
 */
class EnrolmentSubmitFragment : DetailBaseFragment() {

    private val repository by lazy { SecurityRepository() }

    private val submitHandler by lazy {
        object : StreamHandler(ErrorDialogPresenter(this) { error: ReactiveStreamError -> EnrolmentResultHandler(this).invoke(error) }, LoadingPresenter(this)) {
            override fun onResult(streamEntry: EntityId, result: ReactiveStreamSuccess) {
                // The device now confirms the user's operations and logs in with the PIN.
                SecurityRepository.flagMigratedToMobileConfirmation()
                LoginRepositoryHelper.activatePinCodeLogin()
                activity?.setResult(Activity.RESULT_OK)
                activity?.finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        submitEnrolment()
    }

    private fun submitEnrolment() {
        HotStreamCache.subscribe(EntryObservable(EntityId("ENROLMENT_SUBMIT_STREAM_ID"), enrolmentStream()), submitHandler)
    }

    private fun enrolmentStream(): Observable<BaseResult> {
        val args = arguments
        val pinCode = args?.getString("EXTRA_PIN_CODE")
        val noRandomPush = args?.getBoolean("extra_no_random_push") ?: false
        val call = EnrolmentParamsCall(repository,
                args?.getString("device_name_extra"),
                args?.getString("extra_otp_input"),
                pinCode,
                args?.getString("extra_enrolment_for_user_to_replace") ?: "",
                args?.getSerializable("extra_otp_delivering_result") as? DeliveryOptions,
                args?.getBoolean("extra_is_device_by_default"))
        return Observable.fromCallable(call).flatMap { checked: BaseResult ->
            if (checked !is ReactiveStreamSuccess) {
                return@flatMap Observable.just(checked)
            }
            val params = checked.response as EnrolmentParameters
            // one enrolment only: the token's loading result is not an answer
            repository.getPushToken().filter { it !is LoadingResult }.take(1).flatMap { token: BaseResult ->
                val pushToken = (token as? ReactiveStreamSuccess)?.response as? String
                repository.enrolApplication(params.enrolmentForUserToReplace, params.deviceName, params.otpCode,
                        params.pinCode, pushToken ?: "", params.otpDeliveringResult, params.isDeviceByDefault)
                        .flatMap { enrolled: BaseResult ->
                            if (enrolled !is ReactiveStreamSuccess) {
                                Observable.just(enrolled)
                            } else {
                                val push: Observable<BaseResult> = if (noRandomPush) Observable.just(ReactiveStreamSuccess())
                                        else repository.fetchPushWithErrors(requireContext(), "SECURITY_PUSH_REGISTRATION")
                                push.filter { it !is LoadingResult }.take(1).flatMap { received: BaseResult ->
                                    if (received is ReactiveStreamError) {
                                        Observable.just(received)
                                    } else {
                                        verifyEnrolment(params, (received as? ReactiveStreamSuccess)?.response as? String, pushToken)
                                    }
                                }
                            }
                        }
            }
        }
    }

    /**
     * Reads the pending enrolment again (its validation transaction) and has it verified.
     */
    private fun verifyEnrolment(params: EnrolmentParameters, randomPush: String?, pushToken: String?): Observable<BaseResult> {
        // The enrolment check kept from before the enrolment is out of date.
        CacheUtils.removeCached(repository, EntityId("EXISTS_ENROLMENT_CACHE_ID"))
        return repository.existsEnrolment().observable.filter { it !is LoadingResult }.take(1).flatMap { status: BaseResult ->
                val enrolmentStatus = ((status as? ReactiveStreamSuccess)?.response as? DeviceResponse)?.objects
                if (enrolmentStatus == null) {
                    Observable.just(status)
                } else {
                    repository.verifyEnrolmentRequest(params.uniqueId, enrolmentStatus, randomPush, params.pinCode, pushToken)
                }
            }
    }
}
