/*
 * After a successful submit, saves the resolved phone number to the cached user, opens the
 * confirmation screen with the response message, and finishes the host activity.
 */
package app.core

class WebCallbackSubmitHandler(
    private val fragment: WebCallbackSetupFragment,
    errorConsumer: ResultHandler,
    loadingConsumer: FragmentProvider
) : StreamHandler(errorConsumer, loadingConsumer) {

    override fun onResult(streamEntry: EntityId, result: ReactiveStreamSuccess) {
        fragment.apply {
            val number = fragment.getPhoneField()?.getValue2() as String?
            fragment.storePhoneNumber(fragment.resolvePhoneNumber(number))
            startActivity(ReConfirmActivity.createIntent(context,
                subtitle = (result.response as GenericResponse<*>).returnMessage ?: "",
                analytics = ErrorDialogConfigProvider))
            activity?.finish()
        }
    }
}
