package app.core

import android.os.Bundle

import com.creatis_prod.bad.R
import com.e_i.bad.webservices.services.AdvisorInfoResponse

class AdvisorCardFragment : DetailElementFragment() {

    /**
     * The fields are exposed as plain Java fields, and the private no-argument constructor leaves
     * all four null.
     */
    class AdvisorCardHolder constructor(@JvmField var firstProfile: AdvisorProfile?, @JvmField var secondProfile: AdvisorProfile?,
                                        @JvmField var firstContact: AdvisorContact?, @JvmField var secondContact: AdvisorContact?) {
        private constructor() : this(null, null, null, null)
    }

    /**
     * Built at construction, so the feature-gate check and the shimmer layout are fixed once per
     * fragment instance.
     */
    private val advisorStream: StreamHandler = object : StreamHandler(
            ErrorFragmentHandler(this) { refreshAdvisor(this) },
            LayoutFragmentLauncher(this, if (FeatureGate.isIrccEnabled(true))
                R.layout.re_molecule_advisord_card_with_ircc_shimmer
            else
                R.layout.re_molecule_advisor_card_shimmer),
            4
    ) {
        override fun onStreamResult(streamEntry: EntityId, result: ReactiveStreamSuccess) {
            val response = result.response as AdvisorInfoResponse
            // Both casts throw if the response or its objects are of another type.
            val advisorInfo = response.objects as AdvisorInfo
            appendElement(AdvisorCard(advisorInfo, context))
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.re_fragment_detail_compact
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        HotStreamCache.subscribe(StreamRequests().advisorInfoStream(), advisorStream, 4)
    }

    companion object {

        private fun refreshAdvisor(fragment: AdvisorCardFragment) {
            // Refresh reuses the same handler, so a retry appends to the same fragment.
            HotStreamCache.subscribe(StreamRequests().advisorInfoStream(), fragment.advisorStream, 4)
        }
    }
}
