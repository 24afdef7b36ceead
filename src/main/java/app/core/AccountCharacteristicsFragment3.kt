package app.core

import android.os.Bundle

class AccountCharacteristicsFragment3 : DetailBaseFragment() {

    /**
     * Read once on first access. It is null when the fragment has no activity or the intent lacks
     * the extra, and then no stream is subscribed.
     */
    private val accountLazy: Lazy<Account3?> =
        lazy { activity?.intent?.getSerializableExtra("EXTRA_ACCOUNT") as Account3? }

    /**
     * One callback is built and reused. The error controller's retry calls subscribeStream again,
     * which subscribes this same instance.
     */
    private val streamLazy: Lazy<DetailsStreamCallback> =
        lazy {
            DetailsStreamCallback(
                this,
                ErrorDialogController(this) { subscribeStream() },
                LayoutFragmentLauncher(this, app.core.R.layout.re_fragment_account_characteristics_shimmer)
            )
        }

    /**
     * The label is captured on first access, which happens inside bindDetails after details has
     * been set. So it comes from the first result received.
     */
    private val itemsLazy: Lazy<CharacteristicHeader> =
        lazy {
            CharacteristicHeader(details?.loanLabel)
        }

    private var details: LoanDetails? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        subscribeStream()
    }

    private fun subscribeStream() {
        accountLazy.value?.let {
            LoanDetailStreams()
            val stream = LoanDetailStreams.buildLoanStream(it)
            // The 4 matches the value given to StreamHandler below.
            HotStreamCache.subscribe(stream, streamLazy.value, 4)
        }
    }

    private fun bindDetails() {
        val iban = details?.loanIban?.rawValue ?: ""
        if (!StringUtils.isEmpty(iban)) {
            itemsLazy.value.addChild(CharacteristicSubtitle(iban))
        }

        when {
            // Only statuses 5 and 4 add a status cell; any other status adds none.
            details?.status == 5 -> {
                val status = getStringSafely(app.core.R.string.loan_status_subtitle_1)
                itemsLazy.value.addChild(CharacteristicCell(null, status))
            }
            details?.status == 4 -> {
                val status = getStringSafely(app.core.R.string.loan_status_subtitle_2)
                itemsLazy.value.addChild(CharacteristicCell(null, status))
            }
        }

        // With an initial date, the date is appended to the title; without one, a generic title is
        // used.
        if (details?.amount != null) {
            if (details?.initialDate != null) {
                val amountSubtitle = StringBuilder().append(getStringSafely(app.core.R.string.loan_details_amount_of_big_loan_5))
                        .append(" ").append(details?.initialDate?.format(FlexDate.NUMERICAL_SEPARATED_DAY_MONTH_YEAR_DATE_FORMATTER))
                        .toString()
                itemsLazy.value.addChild(CharacteristicCell(amountSubtitle, details?.amount?.format(Amount.SYMBOL_AMOUNT_FORMATTER)))
            } else {
                itemsLazy.value.addChild(CharacteristicCell(getStringSafely(app.core.R.string.account_details_util_summary_1_5), details?.amount?.format(Amount.SYMBOL_AMOUNT_FORMATTER)))
            }
        }

        // Zero, negative or null remaining amounts add no row.
        details?.remainingAmount?.takeIf { !it.isNull && it.isPositive }?.apply {
            itemsLazy.value.addChild(CharacteristicCell(getStringSafely(app.core.R.string.account_details_util_summary_5), details?.remainingAmount?.format(Amount.SYMBOL_AMOUNT_FORMATTER)))
        }

        details?.withdrawalRib?.rawValue?.apply {
            itemsLazy.value.addChild(CharacteristicCell(getStringSafely(app.core.R.string.account_details_util_summary_6), details?.withdrawalRib?.format(IbanFormat.defaultFormatter)?.obfuscateDefault()))
        }

        if (details?.actualRate != null) {
            // Type 0 shows the bare rate, types 1 to 3 append a suffix, and any other type adds no
            // rate row.
            when (details?.rateType) {
                0 -> {
                    itemsLazy.value.addChild(CharacteristicCell(getStringSafely(app.core.R.string.account_details_util_summary_7), details?.actualRate?.format(RateFormatters.WITH_PLUS_SIGN_FORMATTER)))
                }
                2 -> {
                    itemsLazy.value.addChild(CharacteristicCell(getStringSafely(app.core.R.string.account_details_util_summary_7), StringBuilder().append(details?.actualRate?.format(RateFormatters.WITH_PLUS_SIGN_FORMATTER)).append(" ").append(getStringSafely(app.core.R.string.heloc_using_1)).toString()))
                }
                1 -> {
                    itemsLazy.value.addChild(CharacteristicCell(getStringSafely(app.core.R.string.account_details_util_summary_7), StringBuilder().append(details?.actualRate?.format(RateFormatters.WITH_PLUS_SIGN_FORMATTER)).append(" ").append(getStringSafely(app.core.R.string.heloc_using_3)).toString()))
                }
                3 -> {
                    itemsLazy.value.addChild(CharacteristicCell(getStringSafely(app.core.R.string.account_details_util_summary_7), StringBuilder().append(details?.actualRate?.format(RateFormatters.WITH_PLUS_SIGN_FORMATTER)).append(" ").append(getStringSafely(app.core.R.string.heloc_using_2)).toString()))
                }
            }
        }

        if (details?.paymentsLeft != 0) {
            itemsLazy.value.addChild(CharacteristicCell(getStringSafely(app.core.R.string.account_details_util_summary_4), details?.paymentsLeft.toString()))
        }

        // With a date, the title carries it and the amount may be null. Without a date, a row is
        // added only when an amount exists.
        if (details?.nextPaymentDate != null) {
            val title = StringBuilder().append(getStringSafely(app.core.R.string.account_details_util_summary_8))
                    .append(" ").append(details?.nextPaymentDate?.format(FlexDate.NUMERICAL_SEPARATED_DAY_MONTH_YEAR_DATE_FORMATTER)).toString()
            itemsLazy.value.addChild(CharacteristicCell(title, details?.nextPaymentAmount?.format(Amount.SYMBOL_AMOUNT_FORMATTER)))
        } else if (details?.nextPaymentAmount != null) {
            itemsLazy.value.addChild(CharacteristicCell(getStringSafely(app.core.R.string.account_details_util_summary_3), details?.nextPaymentAmount?.format(Amount.SYMBOL_AMOUNT_FORMATTER)))
        }

        // These rows are added only when retav has a non-empty currency and reports isNull.
        details?.retav?.takeIf { it.currency != "" }?.apply {
            if (details?.retav?.isNull == true) {
                details?.capincAmount?.let {
                    val capincLabel = getStringSafely(app.core.R.string.account_details_heloc_so)
                    val capincAmount = details?.capincAmount?.format(Amount.SYMBOL_AMOUNT_FORMATTER)
                    itemsLazy.value.addChild(CharacteristicCell(capincLabel, capincAmount))
                }

                // A positive retav picks the retroceded label; anything else picks subscribed.
                val retavLabelStringRes = if (details?.retav?.isPositive == true) app.core.R.string.heloc_retroceded else app.core.R.string.heloc_subcribed
                val retavLabel = getStringSafely(retavLabelStringRes)
                itemsLazy.value.addChild(CharacteristicCell(retavLabel, details?.retav?.format(Amount.SYMBOL_AMOUNT_FORMATTER)))
            }
        }

        // The header is inserted with all children collected above.
        insertElement(itemsLazy.value, null)
    }

    private inner class DetailsStreamCallback constructor(
        private val owner: AccountCharacteristicsFragment3,
        resultHandler: ResultHandler,
        loadingHandler: LoadingHandler
    ) : StreamHandler(resultHandler, loadingHandler, 4) {

        override fun onStreamResult(streamEntry: EntityId, result: ReactiveStreamSuccess) {
            // Set before binding, because bindDetails and the header's first access both read
            // details.
            owner.details = (result.response as DetPretResponse).objects
            owner.bindDetails()
        }

    }

}
