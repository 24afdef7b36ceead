package app.core

/**
 * Builds the PaymentStream. Errors go through ReturnCodeErrorHandler, which gets
 * PaymentErrorHandler for the action, PaymentErrorMessage for the text and a default string.
 * Loading is shown by LoadingPresenter with two string resources.
 */
class PaymentStreamFactory(private val fragment: PaymentResultFragment) : () -> PaymentStream {
    override fun invoke() = PaymentStream(fragment,
            ReturnCodeErrorHandler(fragment,
                    PaymentErrorHandler(fragment),
                    PaymentErrorMessage(fragment), App.instance.getString(2131823791)),
            LoadingPresenter(fragment, App.instance.getString(2131823792),
                    App.instance.getString(2131823797)))
}
