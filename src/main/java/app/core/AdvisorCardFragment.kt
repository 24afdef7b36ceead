/*
 * Shows an advisor card in a compact detail layout, fed by a hot advisor-info stream that is
 * subscribed when the fragment is created. The stream handler is given a shimmer layout to launch
 * and an error handler whose retry callback re-subscribes the same handler through the companion
 * helper. On success, the response is cast to advisor info and inserted as an AdvisorCard element.
 */
package app.core

import android.os.Bundle

import com.creatis_prod.bad.R

class AdvisorCardFragment : DetailElementFragment() {

    /**
     * Carries two advisor profiles and two contact buttons, each nullable and mutable. The private
     * no-arg constructor produces an all-null holder.
     */
    class AdvisorCardHolder constructor(@JvmField var firstProfile: AdvisorInfo?, @JvmField var secondProfile: AdvisorInfo?,
                                        @JvmField var firstContact: AdvisorButtonItem?, @JvmField var secondContact: AdvisorButtonItem?) {
        private constructor() : this(null, null, null, null)
    }

    /**
     * The feature gate is read once, when the fragment instance is built, so changing the gate
     * later does not switch the shimmer layout of an existing fragment.
     */
    private val advisorStream: StreamHandler = object : StreamHandler(
            ErrorFragmentHandler(this) { refreshAdvisor(this) },
            LayoutFragmentLauncher(this, if (FeatureGate.isIrccEnabled(true))
                R.layout.re_molecule_advisord_card_with_ircc_shimmer
            else
                R.layout.re_molecule_advisor_card_shimmer)
    ) {
        override fun onResult(streamEntry: EntityId, result: ReactiveStreamSuccess) {
            // Both casts throw ClassCastException if the stream delivers another response or
            // payload type.
            val response = result.response as WebCallbackResponse
            val advisorInfo = response.objects as AdvisorInfo
            insertElement(AdvisorCard(advisorInfo, requireContext()), null)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.re_fragment_detail_compact
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        HotStreamCache.subscribe(SupportStreams.advisorInfoStream(SupportStreams()), advisorStream)
    }

    companion object {

        private fun refreshAdvisor(fragment: AdvisorCardFragment) {
            HotStreamCache.subscribe(SupportStreams.advisorInfoStream(SupportStreams()), fragment.advisorStream)
        }
    }
}
