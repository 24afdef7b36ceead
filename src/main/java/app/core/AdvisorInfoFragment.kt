/*
 * Shows an advisor's details as one rich header. On creation it subscribes a shared callback to
 * the advisor-info stream through HotStreamCache, and each successful result becomes a RichHeader
 * inserted into the detail layout. The error handler's retry runs the same subscription again.
 */
package app.core

import android.os.Bundle

class AdvisorInfoFragment : DetailBaseFragment() {

    /**
     * Built on first use and then reused by every subscription, so a retry keeps the same error
     * and loading handlers. The error handler's retry action calls subscribeAdvisor.
     */
    private val advisorLazy: Lazy<AdvisorInfoStreamCallback> =
        lazy {
            AdvisorInfoStreamCallback(
                this,
                TitledErrorFragmentHandler(this, null) {
                    subscribeAdvisor()
                },
                LayoutFragmentLauncher(this, R.layout.re_fragment_advisor_info_shimmer)
            )
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val supportStreams = SupportStreams()
        HotStreamCache.subscribe(SupportStreams.advisorInfoStream(supportStreams), advisorLazy.value)
    }

    private fun subscribeAdvisor() {
        val supportStreams = SupportStreams()
        HotStreamCache.subscribe(SupportStreams.advisorInfoStream(supportStreams), advisorLazy.value)
    }

    override fun getLayoutResId(): Int {
        return R.layout.re_element_common_detail_layout
    }

    private class AdvisorInfoStreamCallback constructor(
        private val owner: AdvisorInfoFragment,
        resultHandler: ResultHandler,
        loadingHandler: LoadingHandler
    ) : StreamHandler(resultHandler, loadingHandler) {

        /**
         * Casts the response to WebCallbackResponse and inserts one header. It holds the display
         * name, the address passed through toLowerCaseButFirstLetter when present, and the male
         * icon when isMale is true, otherwise the female icon.
         */
        override fun onResult(streamEntry: EntityId, result: ReactiveStreamSuccess) {
            val advisorInfo = (result.response as WebCallbackResponse).objects
            owner.insertElement(
                RichHeader(
                    advisorInfo.displayName,
                    advisorInfo.address?.toLowerCaseButFirstLetter(),
                    null,
                    when {
                        advisorInfo.isMale -> R.drawable.re_ic_myadvisor_male
                        else -> R.drawable.re_ic_myadvisor_female
                    },
                    null,
                    null
                )
            )
        }

    }

}
