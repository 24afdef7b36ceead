/*
 * Opens the transfer screen once a funding request has passed verification. On success it reads
 * four values from the funding fragment: the account, the typed amount, the host activity and the
 * loaded details. It then puts them with the payment type into a bundle and replaces the current
 * screen with a transfer fragment.
 */
package app.core

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

class FundingConfirmHandler(
    private val fragment: FundingFragment,
    resultHandler: ResultHandler,
    loading: LoadingHandler
) : StreamHandler(resultHandler, loading) {

    override fun onResult(stream: EntityId, result: ReactiveStreamSuccess) {

        // The amount is parsed again from the field text with a comma read as a decimal point, so
        // "12,5" becomes 12.5. Text that does not parse gives null.
        FragmentNavigator.safeLet<FundingAccount, Double, AppCompatActivity, CreditFinancementData, Unit>(fragment.account, (fragment.amountField?.value2 as? String)?.replace(",", ".")?.toDoubleOrNull(), fragment.activity as? AppCompatActivity, fragment.fundingDetails) { account, amount, activity, fundingDetails ->
            val paymentType = fragment.paymentType ?: WebserviceRequest.PaymentMethod.ACCOUNT
            val bundle = Bundle()
            bundle.putSerializable("FUNDING_ACCOUNT_EXTRA", account)
            bundle.putSerializable("FUNDING_PAYMENT_TYPE_EXTRA", paymentType)
            bundle.putDouble("FUNDING_AMOUNT_EXTRA", amount)
            bundle.putSerializable("FUNDING_DETAILS_EXTRA", fundingDetails)
            FragmentNavigator.replaceFragment(
                activity,
                Fragment.instantiate(App.getApplication(), FundingTransferFragment::class.java.name, bundle) as FundingTransferFragment,
                null, true, null, 0, 26
            )
        }
    }
}
