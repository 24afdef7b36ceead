/*
 * Builds the funding form once the funding details stream returns data. It stores the details on
 * the fragment and shows the account row and its characteristics. It then adds a payment type
 * spinner and an amount field grouped under one spacer, a footer cell and the validate button. The
 * spinner writes the chosen method back to the fragment, and the fragment keeps the amount field.
 * Later verification and the confirm handler read this shared fragment state.
 */
package app.core

import com.creatis_prod.bad.R

class FundingDetailsResultHandler(
    private val fragment: FundingFragment,
    resultHandler: ResultHandler,
    loading: LoadingHandler
) : StreamHandler(resultHandler, loading) {

    /**
     * Results are ignored unless the response is a CreditFinancementResponse with non-null objects.
     */
    override fun onResult(stream: EntityId, result: ReactiveStreamSuccess) {
        (result.response as? CreditFinancementResponse)?.objects
            ?.let { it as CreditFinancementData? }
            ?.let {
                // This is stored first so that verification can send the check beneficiary and the
                // confirm handler can pass the details on to the transfer screen.
                fragment.fundingDetails = it
                FundingFragment.showFundingDetails(fragment, fragment.account, it)

                // The account option's label ends with the target, or with nothing when the target
                // is null.
                val paymentTypeOptions = listOf(
                    PaymentTypeOption(WebserviceRequest.PaymentMethod.ACCOUNT, App.getApplication().getString(R.string.re_funding_form_payment_type_account_hint) + " " + (it.target ?: "")),
                    PaymentTypeOption(WebserviceRequest.PaymentMethod.CHECK, App.getApplication().getString(R.string.re_funding_form_payment_type_check_hint))
                )

                val paymentTypeField = SpinnerField(
                    App.getApplication().getString(R.string.re_funding_form_payment_type_title),
                    paymentTypeOptions
                ).apply {
                    // The cast holds because the spinner only offers the two PaymentTypeOption
                    // values built above.
                    valueListeners.add { option: Any? -> fragment.paymentType = (option as PaymentTypeOption).paymentType }
                }

                val minEntryAmount: Double? = it.amountMin?.amount
                val maxEntryAmount: Double? = it.amountMax?.amount
                fragment.amountField = FormTextInputItem(0, it.amountLabel, it.amountInfo, null, null, null, false, null, FormScreenState.InputType.DECIMAL, false, 2985).apply {
                    // The minimum and maximum are checked by separate rules, so each failure
                    // carries its own message. onInvalidItems shows the first failing rule that
                    // has a message.
                    validators?.addAll(
                        listOf(
                            NotEmptyRule(fragment.getString(R.string.re_funding_form_amount_field_validation)),
                            NumericRangeRule(
                                minEntryAmount, null,
                                fragment.getString(R.string.re_amount_minimal), 0
                            ),
                            NumericRangeRule(
                                null, maxEntryAmount,
                                fragment.getString(R.string.re_amount_maximal), 0
                            ),
                            DecimalValidator(it.amountMin?.currency, fragment.getString(R.string.re_funding_form_amount_field_validation))
                        )
                    )
                    val watcher = FundingTextWatcher(
                        fragment
                    )
                    // The watcher is kept in textWatchers and is also attached to the edit text
                    // when one exists.
                    textWatchers += watcher
                    editText?.addTextChangedListener(watcher)
                }

                // amountField was assigned just above; this let only narrows the nullable
                // property.
                fragment.amountField?.let { amountField ->
                    FormSpacerItem(true, 0, 4).apply {
                        addChildren(paymentTypeField, amountField)
                        fragment.insertElement(this, null)
                    }
                }

                fragment.insertElement(ActionCell("${it.footerTitle}\n${it.footerValue}"), null)

                fragment.createButtons(
                    fragment.getString(R.string.re_funding_form_validated_title),
                    null
                )
            }
    }
}
