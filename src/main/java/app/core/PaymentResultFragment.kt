/*
 * Starts an in-app payment request once READ_PHONE_STATE is granted. The request goes through
 * HotStreamCache to a PaymentStream, which PaymentStreamFactory builds lazily. requestParameters
 * comes from the arguments and is shared with that stream for analytics.
 */
package app.core

import android.Manifest
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class PaymentResultFragment : DetailBaseFragment() {

    internal val requestParameters: HashMap<String, Any>? by lazy {
        arguments?.getSerializable("EXTRA_REQUEST_PARAMETERS") as? HashMap<String, Any>
    }
    private val streamLazy by lazy(PaymentStreamFactory(this))

    /**
     * A denied permission finishes the activity. If the host is not an AppCompatActivity, or the
     * requester returns null, nothing is submitted and nothing finishes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (SecurityRepository.isPhoneStatePermissionGranted()) {
            submitRequest()
        } else {
            (activity as? AppCompatActivity)?.let {
                PreferenceSection.PermissionRequester.request(it, Manifest.permission.READ_PHONE_STATE,
                        SecretKeyManager.createPermissionInfo(), null, null)
                        ?.subscribe({
                            if (it.granted) {
                                submitRequest()
                            } else {
                                activity?.finish()
                            }
                        })
            }
        }
    }

    /**
     * Uses requireContext, so it must only run while the fragment is attached, as it is in
     * onCreate and the permission callback.
     */
    private fun submitRequest() {
        HotStreamCache.subscribe(SecurityRepository().requestInAppTransaction(requireContext(), requestParameters),
                streamLazy)
    }
}
