package app.core

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import com.creatis_prod.bad.R

@FragmentAnnotation(category = 2131821588, screen = 2131821543, label = 2131821510)
class WebCallbackSetupFragment : BaseFragment() {
    private val messageLazy = lazy { arguments?.getString("EXTRA_MESSAGE") }
    private val originLazy = lazy { arguments?.getString("EXTRA_ORIGIN") }

    private var phoneField: NumberFormField? = null
    private var selectedDay: WebCallbackDay? = null
    private var selectedTime: WebCallbackSchedule? = null

    private val dayListener = object : TimeSlotListener {
        override fun onTimeSlotSelected(day: WebCallbackDay, time: WebCallbackSchedule?) {
            selectedDay = day
            selectedTime = time
            updateSubmitState(false)
        }
    }

    /**
     * Retry in the error dialog requests the time slots again. CallbackAvailabilityCheck decides
     * when the empty state is shown.
     */
    private val loadHandler = WebCallbackLoadHandler(
        this, ErrorDialogController(this) {
            submitWebCallback()
        }, LoadingPresenter(this),
        EmptyStateController(this, CallbackAvailabilityCheck))

    /**
     * A failed submit re-enables the button so the user can send again.
     */
    private val submitHandler = WebCallbackSubmitHandler(
        this, ErrorDialogPresenter(this) {
            updateSubmitState(false)
        }, DialogLoadingPresenter(this))

    private var progressDialog: ButtonEnabler? = null
    private var stateHolder = createButtonConfig()

    override var buttonConfig: FormScreenState.FormItemConfig
        get() = stateHolder
        set(value) { stateHolder = value }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MailClient.subscribe(ServiceRequests().createTimeSlotsRequest(originLazy.value),
            loadHandler, 4)
    }

    fun getPhoneField(): NumberFormField? = phoneField

    /**
     * Enabled only with a selected day, a chosen time if that day has a date, a 9 or 10 character
     * number, and no submit in progress. Example: "now" day plus 10 digits enables it.
     */
    private fun updateSubmitState(isSubmitting: Boolean) {
        progressDialog?.setEnabled(selectedDay?.let {
            when(it.date) {
                null -> true
                else -> selectedTime != null
            }
        } == true && (phoneField?.value?.length ?: 0) in 9..10 && !isSubmitting)
    }

    override fun submit() {
        // Disables the button first so a second tap cannot send twice.
        updateSubmitState(true)

        val phoneNumber = resolvePhoneNumber(phoneField?.value)
        // With no number, nothing is sent and the button stays disabled until the next edit or
        // selection.
        if (phoneNumber != null) {
            val requestPayload = ServiceRequests().createSendRequest(originLazy.value,
                phoneNumber, selectedTime, messageLazy.value)
            MailClient.subscribe(requestPayload, submitHandler, 4)
        }

        Analytics.trackEventFromResources(2131821324, 2131821323, 2131821325,
            2131821512, 2131821587, 2131821542)
    }

    override fun getShowInitialPage(): Boolean {
        return true
    }

    override fun onInvalidItems(unmatchedRequirements: List<Rule>) {
        // no-op
    }

    fun showWebCallback(data: CallbackSchedule) {
        insertElement(ScreenTitleItem(getString(R.string.webcallback_description)), null)
        insertElement(SectionTitleItem(getString(R.string.webcallback_phone_number_title)), null)

        phoneField = NumberFormField(getString(2131823386))
        phoneField?.viewListeners?.add { element, _ ->
            val field = element as NumberFormField
            // A prefilled masked number is selected on focus, so typing replaces it.
            field.inputView?.setSelectAllOnFocus(phoneField?.value?.isObfuscated() == true)
            val phoneWatcher = object : ResourceUtils() {
                override fun afterTextChanged(s: Editable?) {
                    // editing an obfuscated number starts over with an empty field
                    if(s != null && s.isObfuscated()) {
                        s.clear()
                    }
                    (element as NumberFormField).inputView?.setSelectAllOnFocus(false)
                    updateSubmitState(false)
                }
            }
            field.textWatchers.add(phoneWatcher)
            field.editText?.addTextChangedListener(phoneWatcher)
        }

        // Prefills the masked stored number. resolvePhoneNumber maps it back to the real one on
        // submit.
        phoneField?.value = (AuthService().cache["AUTHENTICATED_USER_CACHE_ID"] as UserAccount?)?.let {
            when(it.phoneNumber) {
                null -> null
                else -> UserAccount.obfuscate(it.phoneNumber)
            }
        }

        val phoneItem = phoneField
        if(phoneItem != null) {
            insertElement(phoneItem, null)
        }

        val contents = WebCallbackFragment.newInstance(data, dayListener)
        insertElement(FragmentContainerItem(this, contents), null)

        // The button exists only from here on. Earlier updateSubmitState calls do nothing.
        progressDialog = ListLoader.load(this, getString(2131822052)).first

        updateSubmitState(false)
    }

    fun submitWebCallback() {
        MailClient.subscribe(ServiceRequests().createTimeSlotsRequest(originLazy.value),
            loadHandler, 4)
    }

    /**
     * A null number leaves the cached user untouched.
     */
    fun storePhoneNumber(number: String?) {
        (AuthService().cache["AUTHENTICATED_USER_CACHE_ID"] as UserAccount?)?.apply {
            number?.let {
                phoneNumber = it
                AuthService.saveUserToList(this)
            }
        }
    }

    fun resolvePhoneNumber(number: String?) : String? {
        // an unchanged obfuscated number stands for the stored one
        return (AuthService().cache["AUTHENTICATED_USER_CACHE_ID"] as UserAccount?).let {
            val isObfuscated = !TextUtils.isEmpty(it?.phoneNumber)
                    && it?.phoneNumber != number
                    && UserAccount.obfuscate(it?.phoneNumber) == number
            when {
                isObfuscated -> it?.phoneNumber
                else -> number
            }
        }
    }
}
