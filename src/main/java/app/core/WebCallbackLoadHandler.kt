/*
 * Receives the loaded callback schedule and hands it to the setup fragment, which builds the form
 * from it.
 */
package app.core

class WebCallbackLoadHandler(
    private val fragment: WebCallbackSetupFragment,
    errorConsumer: ResultHandler,
    loadingConsumer: FragmentProvider,
    displayRouter: EmptyStateMatcher
) : StreamHandler(errorConsumer, loadingConsumer, displayRouter) {

    override fun onResult(streamEntry: EntityId, result: ReactiveStreamSuccess) {
        val data = (result.response as PhoneCallbackResponse).objects as CallbackSchedule
        fragment.apply {
            fragment.showWebCallback(data)
        }
    }
}
