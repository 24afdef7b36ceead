package app.core

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

/**
 * First screen of the device enrolment. When the user has other enrolled devices, their list
 * comes first (EnrolmentListFragment: the user replaces one of them or adds this device);
 * otherwise this device is named at once (DeviceNameFragment).
 */
class EnrolmentFragment : DetailBaseFragment() {

    private val pendingDeviceName by lazy { arguments?.getString("EXTRA_PENDING_DEVICE_NAME") }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        HotStreamCache.subscribe(SecurityRepository().existsEnrolment(), object : StreamHandler(ErrorDialogPresenter(this), LoadingPresenter(this)) {
            override fun onResult(streamEntry: EntityId, result: ReactiveStreamSuccess) {
                val activity = activity as? AppCompatActivity ?: return
                val devices = (result.response as? DeviceResponse)?.objects?.otherEnrolmentsForUser ?: ArrayList()
                val next: Fragment = if (devices.isEmpty()) {
                    DeviceNameFragment.newInstance(devices, pendingDeviceName, null)
                } else {
                    Fragment.instantiate(activity, EnrolmentListFragment::class.java.name,
                            EnrolmentListFragment.Companion.createArguments(devices, false, pendingDeviceName))
                }
                FragmentNavigator.replaceFragment(activity, next)
            }
        })
    }

    companion object {
        @JvmStatic
        fun newInstance(pendingDeviceName: String?) = EnrolmentFragment().apply {
            arguments = Bundle().apply { putString("EXTRA_PENDING_DEVICE_NAME", pendingDeviceName) }
        }
    }
}
