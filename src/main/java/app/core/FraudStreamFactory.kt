package app.core

/**
 * Builds the FraudStream. Errors go to a dialog controller that finishes the activity and titles
 * every error with TitleResolver.
 */
class FraudStreamFactory(private val fragment: FraudReportFragment) : () -> FraudStream {
    override fun invoke() = FraudStream(fragment,
            ErrorDialogController(fragment, FinishOnDismiss(fragment), TitleResolver),
            LoadingPresenter(fragment))
}
