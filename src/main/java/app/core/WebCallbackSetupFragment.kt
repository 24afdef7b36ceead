/*
 * Runs the web callback form. It loads the available time slots on creation, then builds a title,
 * a phone field and a day list, and submits the chosen slot. The load handler calls
 * showWebCallback, which creates the field and the submit button that updateSubmitState enables.
 * Day picks come back through dayListener. A successful submit goes through
 * WebCallbackSubmitHandler, which reads the phone field back and finishes the activity.
 */
package app.core

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.View
import com.creatis_prod.bad.R

@ScreenTag(page = 2131821543, chapter = 2131821588, section = 2131821510)
class WebCallbackSetupFragment : FormFragment() {
    private val messageLazy = lazy { arguments?.getString("EXTRA_MESSAGE") }
    private val originLazy = lazy { arguments?.getString("EXTRA_ORIGIN") }

    private var phoneField: NumberFormField? = null
    private var selectedDay: DaySchedule? = null
    private var selectedTime: TimeRange? = null

    /**
     * Day rows pass the chosen day and time here and the button state is checked again.
     */
    private val dayListener = object : TimeSlotListener {
        override fun onTimeSlotSelected(day: DaySchedule, time: TimeRange?) {
            selectedDay = day
            selectedTime = time
            updateSubmitState(false)
        }
    }

    /**
     * The empty state check decides when the schedule counts as unavailable. A retry from the
     * error dialog loads the slots again.
     */
    private val loadHandler = WebCallbackLoadHandler(
        this, ErrorDialogController(this) {
            submitWebCallback()
        }, LoadingPresenter(this),
        EmptyStateController(this, CallbackAvailabilityCheck, null, null, null, 0x1c))

    /**
     * After a failed submit, the button state is computed again so the form can be sent once more.
     */
    private val submitHandler = WebCallbackSubmitHandler(
        this, ErrorDialogPresenter(this) {
            updateSubmitState(false)
        }, DialogLoadingPresenter(this))

    private var progressDialog: ButtonEnabler? = null
    private var stateHolder = getHideKeyboardConfig()

    override fun getButtonConfig(): FormScreenState.FormItemConfig =
        stateHolder
        override fun setButtonConfig(value: FormScreenState.FormItemConfig) { stateHolder = value }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        HotStreamCache.subscribe(ServiceRequests().createTimeSlotsRequest(originLazy.value),
            loadHandler, 4)
    }

    fun getPhoneField(): NumberFormField? = phoneField

    /**
     * The button is enabled only when a day is chosen, a time is set if that day has a date, the
     * phone text has 9 or 10 characters, and no submit is running. For example, the "now" day with
     * a 10-digit number enables it.
     */
    private fun updateSubmitState(isSubmitting: Boolean) {
        progressDialog?.setEnabled(selectedDay?.let {
            when(it.date) {
                null -> true
                else -> selectedTime != null
            }
        } == true && ((phoneField?.getValue2() as String?)?.length ?: 0) in 9..10 && !isSubmitting)
    }

    override fun onValid() {
        // The button is disabled first so it cannot be pressed twice while the request runs.
        updateSubmitState(true)

        val phoneNumber = resolvePhoneNumber(phoneField?.getValue2() as String?)
        if (phoneNumber != null) {
            val requestPayload = ServiceRequests().createSendRequest(originLazy.value,
                phoneNumber, selectedTime, messageLazy.value)
            HotStreamCache.subscribe(requestPayload, submitHandler, 4)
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
        // This listener adds the text watcher each time the field is handled, so the watcher keeps
        // the button in step with typing.
        phoneField?.listeners?.add { element: Cell, _: View ->
            val field = element as NumberFormField
            field.editText?.setSelectAllOnFocus((phoneField?.getValue2() as String?)?.isObfuscated() == true)
            val phoneWatcher = object : ResourceUtils() {
                override fun afterTextChanged(s: Editable?) {
                    // editing an obfuscated number starts over with an empty field
                    if(s != null && s.isObfuscated()) {
                        s.clear()
                    }
                    element.editText?.setSelectAllOnFocus(false)
                    updateSubmitState(false)
                }
            }
            field.textWatchers.add(phoneWatcher)
            field.editText?.addTextChangedListener(phoneWatcher)
        }

        phoneField?.setValue((LoginRepositoryHelper().cache.lookup("AUTHENTICATED_USER_CACHE_ID") as UserAccount?)?.let {
            when(it.phoneNumber) {
                null -> null
                else -> UserAccount.obfuscate(it.phoneNumber)
            }
        })

        val phoneItem = phoneField
        if(phoneItem != null) {
            insertElement(phoneItem, null)
        }

        val contents = WebCallbackFragment.newInstance(data, dayListener)
        insertElement(FragmentContainerItem(this, contents), null)

        // The first element of the button pair is kept so updateSubmitState can enable or disable
        // it.
        progressDialog = createButtons(getString(2131822052), null).first

        updateSubmitState(false)
    }

    fun submitWebCallback() {
        HotStreamCache.subscribe(ServiceRequests().createTimeSlotsRequest(originLazy.value),
            loadHandler, 4)
    }

    fun storePhoneNumber(number: String?) {
        (LoginRepositoryHelper().cache.lookup("AUTHENTICATED_USER_CACHE_ID") as UserAccount?)?.apply {
            number?.let {
                phoneNumber = it
                LoginRepositoryHelper.saveUser(this)
            }
        }
    }

    fun resolvePhoneNumber(number: String?) : String? {
        // an unchanged obfuscated number stands for the stored one
        return (LoginRepositoryHelper().cache.lookup("AUTHENTICATED_USER_CACHE_ID") as UserAccount?).let {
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
