/*
 * Hosts the funding form for one account taken from the fragment arguments. On creation it
 * subscribes to the funding details stream, and that handler builds the form. When the form
 * validates, it hides the keyboard and subscribes to the funding process stream in verification
 * mode, and that handler opens the transfer screen. Payment type, details and amount field are
 * mutable state written by the details handler and the spinner. Verification and the confirm
 * handler read them.
 */
package app.core

import android.os.Bundle
import com.creatis_prod.bad.R

class FundingFragment : FormFragment() {
    internal var paymentType: WebserviceRequest.PaymentMethod? = null
    internal var fundingDetails: CreditFinancementData? = null
    internal var amountField: FormTextInputItem? = null

    /**
     * This is null when the argument is missing or is not a FundingAccount; in that case neither
     * stream is ever requested.
     */
    internal val account by lazy { arguments?.getSerializable("FUNDING_ACCOUNT_EXTRA") as? FundingAccount }

    private val resultHandler by lazy {
        // The error controller's retry action requests the details again.
        FundingDetailsResultHandler(
            this,
            ErrorDialogController(this)
            { requestFundingDetails() },
            LayoutFragmentLauncher(this, R.layout.re_fragment_funding_form_shimmer)
        )
    }

    private val confirmHandler by lazy {
        FundingConfirmHandler(
            this,
            object : ErrorDialogController(this, { requestVerification() }) {
                // The amount is emptied before the base failure handling runs.
                override fun onFailure(error: ReactiveStreamError) {
                    clearFields()
                    super.onFailure(error)
                }
            },
            LoadingPresenter(this)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requestFundingDetails()
    }

    /* Form Methods */

    override fun onValid() {
        activity?.let { KeyboardUtils.hideKeyboard(view, it) }

        requestVerification()
    }

    /**
     * Only the first rule with a non-empty message is shown, and it always goes on the amount
     * field.
     */
    override fun onInvalidItems(unmatchedRequirements: List<Rule>) {
        unmatchedRequirements.firstOrNull { !it.errorMessage.isNullOrEmpty() }
            ?.let { amountField?.setError(it.errorMessage) }
    }

    override fun dismiss() {
        activity?.finish()
    }

    /* Private Methods */

    /**
     * Empties the amount field, so a refused verification is not sent again as it was.
     */
    private fun clearFields() {
        amountField?.setValue(null)
    }

    private fun requestFundingDetails() {
        account?.let {
            HotStreamCache.subscribe(AccountStreamService.getFundingDetailsStream(it), resultHandler)
        }
    }

    private fun requestVerification() {
        account?.let { account ->
            val amount = (amountField?.value2 as? String)?.replace(",", ".")?.toDoubleOrNull()

            amount?.let {
                HotStreamCache.subscribe(
                    AccountStreamService.getFundingProcessStream(
                        account,
                        paymentType ?: WebserviceRequest.PaymentMethod.ACCOUNT,
                        it,
                        fundingDetails?.checkBeneficiary,
                        WebserviceRequest.ValidationMode.VERIFICATION
                    ),
                    confirmHandler
                )
            }
        }
    }

    /* Companions */

    companion object {

        /**
         * This is shared by any DetailElementFragment. It inserts an account row when an account
         * is given, then one header with a cell for each detail element and its formatted value.
         */
        fun showFundingDetails(
            fragment: DetailElementFragment,
            account: FundingAccount?,
            fundingDetails: CreditFinancementData
        ): Unit = fragment.run {

            account?.let {
                // The label comes from toLabel and becomes an empty string when both the contract
                // reference and the number are null.
                insertElement(ListCellItem(it.toLabel().orEmpty(), it.name), null)
            }

            insertElement(
                CharacteristicHeader().apply {
                    addChildren(
                        *(fundingDetails.elements.map { field -> CharacteristicCell(field.libelle, field.format()) }
                            .toTypedArray())
                    )
                }, null
            )
        }

    }
}

/**
 * The account's contract reference, or its number when it has none: the first line of the account
 * row of the funding and payment forms.
 */
internal fun FundingAccount.toLabel(): String? = externalContractRef ?: accountNumber
