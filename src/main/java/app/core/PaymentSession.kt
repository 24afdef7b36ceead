package app.core

/**
 * The repayment being made: the product code and label of the credit to pay, kept from the
 * account screen until the payment screens read them.
 */
class PaymentSession {
    companion object {
        var productCode: String? = null
            private set
        var label: String? = null
            private set

        fun start(productCode: String?, label: String?) {
            this.productCode = productCode
            this.label = label
        }
    }
}
