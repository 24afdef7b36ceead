/*
 * Builds a loan's characteristics list from the FundingAccount passed in the activity intent under
 * EXTRA_ACCOUNT. That account selects a loan stream, and HotStreamCache delivers the stream's
 * result to DetailsStreamCallback, which stores it in details and calls bindDetails. bindDetails
 * adds a subtitle or a CharacteristicCell for each present field to a single CharacteristicHeader,
 * then inserts that header. The header is created lazily during the first bind, so its label comes
 * from the details available at that moment. Without an account in the intent nothing is
 * subscribed and no list is built.
 */
package app.core

import android.os.Bundle

class LoanCharacteristicsFragment : DetailBaseFragment() {

    /**
     * Null when the fragment has no activity or the extra is absent. The cast to a nullable type
     * lets subscribeStream skip quietly in that case.
     */
    private val accountLazy: Lazy<FundingAccount?> =
        lazy { activity?.intent?.getSerializableExtra("EXTRA_ACCOUNT") as FundingAccount? }

    /**
     * Created once and shared by the first subscription and by retries from ErrorDialogController,
     * whose action calls subscribeStream again.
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
     * Reads details only when first accessed. That happens inside bindDetails after onResult has
     * assigned details, so loanLabel comes from the first result received.
     */
    private val itemsLazy: Lazy<CharacteristicHeader> =
        lazy {
            CharacteristicHeader(details?.loanLabel, 2)
        }

    /**
     * Written only by DetailsStreamCallback.onResult. Every read in bindDetails still goes through
     * safe calls.
     */
    private var details: LoanDetails? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        subscribeStream()
    }

    private fun subscribeStream() {
        // With no account, nothing is subscribed and bindDetails is never reached.
        accountLazy.value?.let {
            LoanDetailStreams()
            val stream = LoanDetailStreams.buildLoanStream(it)
            HotStreamCache.subscribe(stream, streamLazy.value)
        }
    }

    private fun bindDetails() {
        // A missing IBAN becomes an empty string, so the subtitle row is added only for a
        // non-empty raw value.
        val iban = details?.loanIban?.rawValue ?: ""
        if (!iban.isEmpty()) {
            itemsLazy.value.addChildren(CharacteristicSubtitle(iban))
        }

        when {
            // Only status values 5 and 4 add a status row, each with its own string. Any other
            // value, or missing details, adds nothing.
            details?.status == 5 -> {
                val status = ResourceUtils.getStringSafely(this@LoanCharacteristicsFragment, app.core.R.string.loan_status_subtitle_1)
                itemsLazy.value.addChildren(CharacteristicCell(null, status))
            }
            details?.status == 4 -> {
                val status = ResourceUtils.getStringSafely(this@LoanCharacteristicsFragment, app.core.R.string.loan_status_subtitle_2)
                itemsLazy.value.addChildren(CharacteristicCell(null, status))
            }
        }

        // When the initial date exists, the amount row's title includes it in day-month-year form;
        // otherwise a generic title is used. In both cases the value is the amount formatted with
        // its currency symbol.
        if (details?.amount != null) {
            if (details?.initialDate != null) {
                val amountSubtitle = StringBuilder().append(ResourceUtils.getStringSafely(this@LoanCharacteristicsFragment, app.core.R.string.loan_details_amount_of_big_loan_5))
                        .append(" ").append(details?.initialDate?.format(DateValue.NUMERICAL_SEPARATED_DAY_MONTH_YEAR_DATE_FORMATTER))
                        .toString()
                itemsLazy.value.addChildren(CharacteristicCell(amountSubtitle, details?.amount?.format(Money.SYMBOL_AMOUNT_FORMATTER)))
            } else {
                itemsLazy.value.addChildren(CharacteristicCell(ResourceUtils.getStringSafely(this@LoanCharacteristicsFragment, app.core.R.string.account_details_util_summary_1_5), details?.amount?.format(Money.SYMBOL_AMOUNT_FORMATTER)))
            }
        }

        // Shown only when the remaining amount is not flagged isNull and is positive, so a zero or
        // negative balance adds no row.
        details?.remainingAmount?.takeIf { !it.isNull && it.isPositive }?.apply {
            itemsLazy.value.addChildren(CharacteristicCell(ResourceUtils.getStringSafely(this@LoanCharacteristicsFragment, app.core.R.string.account_details_util_summary_5), details?.remainingAmount?.format(Money.SYMBOL_AMOUNT_FORMATTER)))
        }

        // Added whenever withdrawalRib has a raw value. The displayed text starts from the value
        // formatted with the default IbanFormat formatter.
        details?.withdrawalRib?.rawValue?.apply {
            itemsLazy.value.addChildren(CharacteristicCell(ResourceUtils.getStringSafely(this@LoanCharacteristicsFragment, app.core.R.string.account_details_util_summary_6), details?.withdrawalRib?.format(IbanFormat.Companion.getDefaultFormatter())?.obfuscateDefault()))
        }

        // The rate row appears only when actualRate exists and rateType is 0, 1, 2 or 3. Type 0
        // shows the signed rate alone. Types 1, 2 and 3 append a space and a heloc_using string:
        // heloc_using_3 for 1, heloc_using_1 for 2 and heloc_using_2 for 3.
        if (details?.actualRate != null) {
            when (details?.rateType) {
                0 -> {
                    itemsLazy.value.addChildren(CharacteristicCell(ResourceUtils.getStringSafely(this@LoanCharacteristicsFragment, app.core.R.string.account_details_util_summary_7), details?.actualRate?.format(RateFormatters.WITH_PLUS_SIGN_FORMATTER)))
                }
                2 -> {
                    itemsLazy.value.addChildren(CharacteristicCell(ResourceUtils.getStringSafely(this@LoanCharacteristicsFragment, app.core.R.string.account_details_util_summary_7), StringBuilder().append(details?.actualRate?.format(RateFormatters.WITH_PLUS_SIGN_FORMATTER)).append(" ").append(ResourceUtils.getStringSafely(this@LoanCharacteristicsFragment, app.core.R.string.heloc_using_1)).toString()))
                }
                1 -> {
                    itemsLazy.value.addChildren(CharacteristicCell(ResourceUtils.getStringSafely(this@LoanCharacteristicsFragment, app.core.R.string.account_details_util_summary_7), StringBuilder().append(details?.actualRate?.format(RateFormatters.WITH_PLUS_SIGN_FORMATTER)).append(" ").append(ResourceUtils.getStringSafely(this@LoanCharacteristicsFragment, app.core.R.string.heloc_using_3)).toString()))
                }
                3 -> {
                    itemsLazy.value.addChildren(CharacteristicCell(ResourceUtils.getStringSafely(this@LoanCharacteristicsFragment, app.core.R.string.account_details_util_summary_7), StringBuilder().append(details?.actualRate?.format(RateFormatters.WITH_PLUS_SIGN_FORMATTER)).append(" ").append(ResourceUtils.getStringSafely(this@LoanCharacteristicsFragment, app.core.R.string.heloc_using_2)).toString()))
                }
            }
        }

        // Skipped only when paymentsLeft equals zero. The count is shown as plain text.
        if (details?.paymentsLeft != 0) {
            itemsLazy.value.addChildren(CharacteristicCell(ResourceUtils.getStringSafely(this@LoanCharacteristicsFragment, app.core.R.string.account_details_util_summary_4), details?.paymentsLeft.toString()))
        }

        // With a next payment date, the date goes into the title and the next payment amount is
        // the value. Without a date, a row with a plain title is still added when the amount alone
        // is known.
        if (details?.nextPaymentDate != null) {
            val title = StringBuilder().append(ResourceUtils.getStringSafely(this@LoanCharacteristicsFragment, app.core.R.string.account_details_util_summary_8))
                    .append(" ").append(details?.nextPaymentDate?.format(DateValue.NUMERICAL_SEPARATED_DAY_MONTH_YEAR_DATE_FORMATTER)).toString()
            itemsLazy.value.addChildren(CharacteristicCell(title, details?.nextPaymentAmount?.format(Money.SYMBOL_AMOUNT_FORMATTER)))
        } else if (details?.nextPaymentAmount != null) {
            itemsLazy.value.addChildren(CharacteristicCell(ResourceUtils.getStringSafely(this@LoanCharacteristicsFragment, app.core.R.string.account_details_util_summary_3), details?.nextPaymentAmount?.format(Money.SYMBOL_AMOUNT_FORMATTER)))
        }

        // These rows are added only when retav has a non-empty currency and does not report isNull.
        details?.retav?.takeIf { it.currency != "" }?.apply {
            // The capinc row is added only when capincAmount exists. retav is then labelled
            // heloc_retroceded when positive and heloc_subcribed otherwise, zero included.
            if (details?.retav?.isNull == false) {
                details?.capincAmount?.let {
                    val capincLabel = ResourceUtils.getStringSafely(this@LoanCharacteristicsFragment, app.core.R.string.account_details_heloc_so)
                    val capincAmount = details?.capincAmount?.format(Money.SYMBOL_AMOUNT_FORMATTER)
                    itemsLazy.value.addChildren(CharacteristicCell(capincLabel, capincAmount))
                }

                val retavLabelStringRes = if (details?.retav?.isPositive == true) app.core.R.string.heloc_retroceded else app.core.R.string.heloc_subcribed
                val retavLabel = ResourceUtils.getStringSafely(this@LoanCharacteristicsFragment, retavLabelStringRes)
                itemsLazy.value.addChildren(CharacteristicCell(retavLabel, details?.retav?.format(Money.SYMBOL_AMOUNT_FORMATTER)))
            }
        }

        // Inserted only after every row has been added, so the header reaches insertElement with
        // all its children.
        insertElement(itemsLazy.value, null)
    }

    private inner class DetailsStreamCallback constructor(
        private val owner: LoanCharacteristicsFragment,
        resultHandler: ResultHandler,
        loadingHandler: LoadingHandler
    ) : StreamHandler(resultHandler, loadingHandler) {

        /**
         * Casts the response to SettingsResponse and stores its objects before calling
         * bindDetails, because both bindDetails and the lazy header read details.
         */
        override fun onResult(streamEntry: EntityId, result: ReactiveStreamSuccess) {
            owner.details = (result.response as SettingsResponse).objects
            owner.bindDetails()
        }

    }

}
