package app.core

import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.creatis_prod.bad.R

/**
 * Device enrolment: names this device, then asks for the one-time code
 * (DeliverEnrolmentCodeFragment). The name proposed is the one of an unfinished enrolment, else
 * the one of the device replaced, else the model. The device becomes the default one when the
 * user has no other device or when it replaces the default one.
 */
class DeviceNameFragment : FormFragment() {
    @Suppress("UNCHECKED_CAST")
    private val enrolments by lazy { arguments?.getSerializable("extra_enrolments_for_user") as? ArrayList<EnrolledDevice> }
    private val pendingDeviceName by lazy { arguments?.getString("EXTRA_PENDING_DEVICE_NAME") }
    private val replacedDevice by lazy { arguments?.getSerializable("extra_enrolment_for_user_selected") as? EnrolledDevice }
    private var nameInput: TextInputFormItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        insertElement(ActionCell(ContextCompat.getDrawable(requireContext(), R.drawable.re_ic_security_code),
                getString(R.string.enrolment_device_title), getString(R.string.enrolment_device_subtitle), null, 8), null)
        nameInput = insertElement(TextInputFormItem(R.layout.re_element_item_form_textinput, null, null,
                getString(R.string.enrolment_device_name_hint), null, FormScreenState.InputType.DEFAULT, 40), null).apply {
            validators.add(NotEmptyRule(getString(R.string.enrolment_device_name_error)))
            setValue(pendingDeviceName ?: replacedDevice?.deviceName ?: Build.MODEL)
        }
        createButtons(getString(R.string.enrolment_device_continue), null)
    }

    override fun onValid() {
        val deviceName = (nameInput?.value2 as? String)?.trim() ?: return
        val isDeviceByDefault = enrolments.isNullOrEmpty() || replacedDevice?.isIsDefault == true
        val arguments = Bundle().apply {
            putString("EXTRA_DEVICE_NAME", deviceName)
            putBoolean("EXTRA_IS_DEVICE_BY_DEFAULT", isDeviceByDefault)
            putString("EXTRA_ENROLMENT_FOR_USER_TO_REPLACE", replacedDevice?.userEnrolmentId ?: "")
        }
        (activity as? AppCompatActivity)?.let {
            FragmentNavigator.replaceFragment(it, Fragment.instantiate(it, DeliverEnrolmentCodeFragment::class.java.name, arguments))
        }
    }

    override fun onInvalidItems(invalidRules: List<Rule>) {
        invalidRules.firstOrNull { it.item == nameInput }?.let { nameInput?.setError(it.errorMessage) }
    }

    companion object {
        /**
         * enrolments: the other devices of the user; replacedDevice: the one this device replaces,
         * or null.
         */
        @JvmStatic
        fun newInstance(enrolments: ArrayList<EnrolledDevice>?, pendingDeviceName: String?, replacedDevice: EnrolledDevice?) =
                DeviceNameFragment().apply {
                    arguments = Bundle().apply {
                        putSerializable("extra_enrolments_for_user", enrolments)
                        putString("EXTRA_PENDING_DEVICE_NAME", pendingDeviceName)
                        putSerializable("extra_enrolment_for_user_selected", replacedDevice)
                    }
                }
    }
}
