package app.core

import com.creatis_prod.bad.R

class FundingDetailsResultHandler(
    private val fragment: FundingFragment,
    resultHandler: ResultHandler,
    loading: LoadingHandler
) : StreamHandler(resultHandler, loading) {

    /**
     * Results are ignored unless the response is a GenericResponseCompahit with non-null objects.
     */
    override fun onResult(stream: StreamEntry, result: ServiceResult) {
        (result.response as? GenericResponseCompahit)?.objects
            ?.let { it as CreditFinancementData? }
            ?.let {
                // Stored first because requestVerification reads checkBeneficiary and the confirm
                // handler forwards these details.
                fragment.fundingDetails = it
                FundingFragment.showFundingDetails(fragment, fragment.account, it)

                // A null target still leaves the trailing space after the hint.
                val paymentTypeOptions = listOf(
                    PaymentTypeOption(PaymentMethod.ACCOUNT, EIApplication.getApplication().getString(R.string.re_funding_form_payment_type_account_hint) + " " + (it.target ?: "")),
                    PaymentTypeOption(PaymentMethod.CHECK, EIApplication.getApplication().getString(R.string.re_funding_form_payment_type_check_hint))
                )

                val paymentTypeField = SpinnerField(
                    EIApplication.getApplication().getString(R.string.re_funding_form_payment_type_title),
                    paymentTypeOptions
                ).apply {
                    // This is the only place paymentType is set; the form's null default means
                    // ACCOUNT.
                    valueListeners.add { fragment.paymentType = it.paymentType }
                }

                val minEntryAmount: Double? = it.amountMin?.amount
                val maxEntryAmount: Double? = it.amountMax?.amount
                fragment.amountField = FormTextInputItem(title = it.amountLabel, description = it.amountInfo, inputType = EditTextFormItem.InputType.DECIMAL).apply {
                    // If validators is null, none of these four rules are added.
                    validators?.addAll(
                        listOf(
                            NotEmptyRule(fragment.getString(R.string.re_funding_form_amount_field_validation)),
                            NumericRangeRule(
                                minValue = minEntryAmount,
                                hint = fragment.getString(R.string.re_amount_minimal)
                            ),
                            NumericRangeRule(
                                maxValue = maxEntryAmount,
                                hint = fragment.getString(R.string.re_amount_maximal)
                            ),
                            DecimalValidator(it.amountMin?.currency, fragment.getString(R.string.re_funding_form_amount_field_validation))
                        )
                    )
                    // The watcher is kept in textWatchers and also attached to the EditText when
                    // one exists.
                    val watcher = FundingTextWatcher(
                        fragment
                    )
                    textWatchers += watcher
                    editText?.addTextChangedListener(watcher)
                }

                // The payment type and amount fields are grouped into one spacer item.
                fragment.amountField?.let { amountField ->
                    FormSpacerItem(spaceRelatedItems = true).apply {
                        addChildren(paymentTypeField, amountField)
                        fragment.appendElement(this)
                    }
                }

                // Title and value are shown on two lines.
                fragment.appendElement(ActionCell("${it.footerTitle}\n${it.footerValue}"))

                ValidatedDialog.show(
                    fragment,
                    fragment.getString(R.string.re_funding_form_validated_title)
                )
            }
    }
}
