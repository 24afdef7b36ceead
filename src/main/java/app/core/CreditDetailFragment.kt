/*
 * Shows the detail screen of one loan product read from the fragment arguments, as a list of rows
 * added through insertElement. For credit types "REN" and "AMO" the rows wait until a
 * characteristics stream answers: CreditStreamListener stores the response in creditDetails and
 * then calls populate. Other types are populated at once while creditDetails is still null.
 * populate adds a header, key/value detail rows, a documents link, an expandable summary section
 * and foot notes, in that order. Some rows carry actions that open a web view with the product's
 * webid or show a dialog, and send an analytics event.
 */
package app.core

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.creatis_prod.bad.R

class CreditDetailFragment : DetailBaseFragment() {

    /**
     * Lazy, so the arguments are read on first access rather than at construction; it yields null
     * when the extra is missing or is not a LoanProduct.
     */
    private val account: Lazy<LoanProduct?> = lazy {
        arguments?.getSerializable("EXTRA_ACCOUNT") as? LoanProduct
    }
    /**
     * Built once with this fragment and a shimmer layout launcher, then handed to
     * HotStreamCache.subscribe for the "REN" and "AMO" types.
     */
    private val accountStream = CreditStreamListener(this, LayoutFragmentLauncher(this, R.layout.re_molecule_credit_detail_shimmer))
    /**
     * Set only by CreditStreamListener, so it stays null for every other credit type, and the rows
     * that read it are then left out.
     */
    private var creditDetails: AccountCharacteristicsDetail? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The screen view is sent only when a product code comes back for the account; nothing is
        // tracked when it is null.
        AnalyticsHelper.Tracker.getProductCode(account.value)?.let {
            AnalyticsHelper.Tracker.sendScreenView(App.instance.getString(R.string.credit_screen_ga), it)
        }
    }

    override fun onViewInflated() {
        super.onViewInflated()
        // When the argument is missing, no rows are inserted at all.
        account.value?.let {
            when (it.typcdt) {
                // these credit types are populated once the details stream has answered
                "REN", "AMO" -> HotStreamCache.subscribe(GecAccountStreams().characteristicsStream(it), accountStream)
                else -> populate(it)
            }
        }
    }

    override fun onElementsChanged() = Unit

    /**
     * The call order is the on-screen order of the rows. For streamed types this runs after
     * creditDetails is set, because buildDetailRows, buildSummaryRows and addFootNotes read it.
     */
    private fun populate(item: LoanProduct) {
        insertElement(CreditCardAccountItem(item), null)
        buildDetailRows(item)
        addDocumentsRow()
        buildSummaryRows(item)
        addFootNotes(item)
    }

    /**
     * Rows are collected in a list before insertion so that the last one can have its divider
     * hidden afterwards.
     */
    private fun buildDetailRows(item: LoanProduct) {
        val detailRows = mutableListOf<KeyValueActionItem>()

        item.characteristics?.let { characteristics ->
            val productID = item.webid ?: ""
            // The late amount appears only when expectedAmount is present too; a late amount alone
            // adds no row.
            characteristics.lateAmount?.takeIf { characteristics.expectedAmount != null }?.let {
                detailRows.add(KeyValueActionItem(characteristics.lateAmountLabel, it, null, 4))
            }

            characteristics.instalmentAmount?.let {
                // Uses the server-sent label when there is one, otherwise the local string
                // resource.
                val key = characteristics.instalmentAmountLabel ?: getString(R.string.credit_instalment_amount)
                detailRows.add(
                    if (item.sep?.canChangeInstalmentAmount == true) {
                        val analytics = {
                            AnalyticsHelper.Tracker.sendEvent(
                                item.productCode ?: "",
                                getString(R.string.analytics_credit_edit_instalment_amount)
                            )
                        }
                        val action = getString(R.string.commun_action_modifier)
                        // takeIf turns an empty link id into null, which picks the branch. A
                        // non-empty id opens the web view through createIntentWithDefaults with
                        // that id. An empty one builds a URL from the server URL plus a path
                        // resource.
                        val changeInstalmentAmount = App.instance
                            .getString(R.string.credit_change_instalment_amount_link_id)
                            .takeIf { it.isNotEmpty() }
                        if (changeInstalmentAmount != null) {
                            KeyValueActionItem(key, it, action) {
                                // context!! throws if the fragment is detached when the row is
                                // tapped.
                                context!!.startActivity(WebViewActivity.IntentFactory.createIntentWithDefaults(context, null, changeInstalmentAmount, hashMapOf(FundingAccount.PARAM_WEBID to productID), null, true, 18))
                                // The analytics event is sent only after startActivity returns.
                                analytics()
                            }
                        } else {
                            val pathToWebView =
                                App.instance.getString(R.string.credit_path_instalment_amount_webview)
                            KeyValueActionItem(key, it, action) {
                                context!!.startActivity(
                                    WebViewActivity.IntentFactory.createUrlIntentWithDefaults(context, SessionManager.getServerUrl() + pathToWebView, hashMapOf(FundingAccount.PARAM_WEBID to productID), null, true, 8)
                                )
                                analytics()
                            }
                        }
                    } else {
                        KeyValueActionItem(key, it, null, 4)
                    }
                )
            }

            characteristics.dueFor?.let { detailRows.add(KeyValueActionItem(characteristics.dueForLabel, it, null, 4)) }

            characteristics.instalmentDate?.let {
                // In both branches the label is the local resource, never a label from
                // characteristics.
                detailRows.add(if (item.sep?.canChangeInstalmentDate == true) {
                    val analytics = {
                        AnalyticsHelper.Tracker.sendEvent(
                            item.productCode ?: "",
                            getString(R.string.analytics_credit_edit_instalment_date)
                        )
                    }
                    val label = getString(R.string.credit_instalment_date)
                    val action = getString(R.string.commun_action_modifier)
                    val pathToWebView = getString(R.string.credit_change_instalment_date_webservice_url)
                    KeyValueActionItem(
                        label,
                        it,
                        action
                    ) {
                        context!!.startActivity(
                            WebViewActivity.IntentFactory.createUrlIntentWithDefaults(
                                context,
                                SessionManager.getServerUrl() + pathToWebView,
                                hashMapOf(FundingAccount.PARAM_WEBID to productID),
                                null,
                                true,
                                8
                            )
                        )
                        analytics()
                    }
                } else {
                    KeyValueActionItem(getString(R.string.credit_instalment_date), it, null, 4)
                })
            }

            characteristics.nTimesAmount?.let { detailRows.add(KeyValueActionItem(getString(R.string.credits_detail_typeNTimeAmount), it, null, 4)) }

            characteristics.automaticWithdraw?.let {
                // the looked-up text is not used
                when (it) {
                    "0" -> App.instance.getString(R.string.action_no)
                    "1" -> App.instance.getString(R.string.commun_action_modifier)
                    else -> null
                }
                // The row shows automaticWithdrawLabel, not the raw code held in
                // automaticWithdraw.
                detailRows.add(
                    if (item.sep?.canChangeAutomaticWithdrawal == true) {
                        KeyValueActionItem(
                            App.instance.getString(R.string.credits_actionTransactionHistory_menuEntrance_automatic_cash_withdrawal),
                            characteristics.automaticWithdrawLabel, null, 4
                        )
                    } else {
                        KeyValueActionItem(
                            App.instance.getString(R.string.credits_actionTransactionHistory_menuEntrance_automatic_cash_withdrawal),
                            characteristics.automaticWithdrawLabel, null, 4
                        )
                    }
                )
            }

            characteristics.initialPlanAmount?.let { detailRows.add(KeyValueActionItem(characteristics.initialPlanAmountLabel, it, null, 4)) }
            characteristics.withdrawalAmount?.let { detailRows.add(KeyValueActionItem(characteristics.withdrawalAmountLabel, it, null, 4)) }
            characteristics.creditUsedAmount?.let { detailRows.add(KeyValueActionItem(characteristics.creditUsedAmountLabel, it, null, 4)) }

            // A value from characteristics wins, and creditDetails is the fallback. Example:
            // characteristics.insured null and creditDetails.insured false gives the
            // credit_insurance_disabled text; both null adds no row.
            val insured = characteristics.insured ?: creditDetails?.insured
            if (insured != null) {
                val insuredStatus = getString(
                    if (insured)
                        R.string.credits_detail_insured
                    else
                        R.string.credit_insurance_disabled
                )
                // This action only shows a message dialog; it starts no navigation.
                val element = if (item.sep?.canSubscribeInsurance == true) {
                    KeyValueActionItem(
                        getString(R.string.credits_detail_typeInsurance),
                        insuredStatus,
                        getString(R.string.commun_action_modifier)
                    ) {
                        DialogHelper.show(
                            this,
                            DialogHelper.createMessageDialog(null,
                                getString(R.string.credit_insurance_contact_advisor_to_activate),
                                getString(R.string.common_action_ok), null
                            )
                        )
                    }
                } else {
                    KeyValueActionItem(getString(R.string.credits_detail_typeInsurance), insuredStatus, null, 4)
                }
                detailRows.add(element)
            }
        }

        // Appended after the characteristics rows, and still added when item.characteristics is
        // null.
        creditDetails?.associatedAccount?.let {
            detailRows.add(
                KeyValueActionItem(
                    getString(R.string.credits_detail_typeAssociatedAccount),
                    it,
                    getString(R.string.commun_action_modifier),
                    0
                )
            )
        }

        // Both the flag and the view are cleared, because dividerView may be null if the row has
        // not been bound yet.
        detailRows.forEach { insertElement(it, null) }
        detailRows.lastOrNull()?.let {
            it.dividerVisible = false
            it.dividerView?.visibility = View.GONE
        }
    }

    /**
     * Inserted unconditionally between the detail rows and the summary section.
     */
    private fun addDocumentsRow() {
        insertElement(
            ExpandableInfoItem(
                getString(R.string.credit_see_documents)
            ) {
                // The navigator's registry entry is cast to Context to build the intent for
                // TitledFragmentProvider.
                val intent = Intent(
                    FragmentNavigator.getRegistryEntry() as Context,
                    TitledFragmentProvider::class.java
                )
                // The event is sent even when activity is null and nothing gets started.
                AnalyticsHelper.Tracker.sendEvent(
                    account.value?.productCode ?: "",
                    getString(R.string.analytics_credit_view_e_documents)
                )
                activity?.startActivity(intent)
            },
            null
        )
    }

    /**
     * The whole section depends on creditDetails, so only streamed types that received a response
     * get it.
     */
    private fun buildSummaryRows(item: LoanProduct) {
        creditDetails?.let { details ->
            val summaryRows = mutableListOf<SimpleKeyValueItem>()

            // "REN" adds the due amount and the rate. "AMO" adds period, subscription, rate,
            // insurance cost and due amount rows. The plan rows below are added for any type.
            when (item.typcdt) {
                "REN" -> {
                    item.characteristics?.borrowedAmount?.isPositive()
                    item.characteristics?.dueAmount?.let {
                        summaryRows.add(SimpleKeyValueItem(item.characteristics?.dueAmountLabel, it))
                    }

                    details.rate?.let { summaryRows.add(SimpleKeyValueItem(details.rateLabel, it)) }
                }
                "AMO" -> {
                    details.periodTotal?.let { summaryRows.add(SimpleKeyValueItem(details.periodTotalLabel, it)) }
                    details.periodLeft?.let {
                        summaryRows.add(SimpleKeyValueItem(
                            getString(R.string.amotoreview_successPage_movementoriginorderinstalmentRemainingNumber), it
                        ))
                    }
                    // The date is formatted as numeric day, month and year with separators.
                    details.subscriptionDate?.let {
                        summaryRows.add(
                            SimpleKeyValueItem(
                                getString(R.string.credets_productdetail_subscriptiondate),
                                it.format(DateValue.NUMERICAL_SEPARATED_DAY_MONTH_YEAR_DATE_FORMATTER)
                            )
                        )
                    }
                    details.rate?.let { summaryRows.add(SimpleKeyValueItem(details.rateLabel, it)) }
                    details.insuranceCost?.let { summaryRows.add(SimpleKeyValueItem(details.insuranceCostLabel, it)) }
                    item.characteristics?.dueAmount?.let {
                        summaryRows.add(SimpleKeyValueItem(item.characteristics?.dueAmountLabel, it))
                    }
                }
            }

            details.planStart?.let { summaryRows.add(SimpleKeyValueItem(details.planStartLabel, it)) }
            details.planDuration?.let { summaryRows.add(SimpleKeyValueItem(details.planDurationLabel, it)) }
            details.planEnd?.let { summaryRows.add(SimpleKeyValueItem(details.planEndLabel, it)) }
            details.planRate?.let { summaryRows.add(SimpleKeyValueItem(details.planRateLabel, it)) }

            creditDetails?.disclaimer?.let {
                // The disclaimer is used as a key with no value and is always the last child.
                summaryRows.add(SimpleKeyValueItem(it, null))
            }

            // The section is inserted only when it has at least one row, which also keeps last()
            // from throwing on an empty list.
            if (summaryRows.size > 0) {
                val section = insertElement(
                    ExpandableInfoSection(
                        getString(R.string.credit_more_information),
                        item.productCode ?: ""
                    ),
                    null
                )
                // Children are attached to the section returned by insertElement, after the
                // section itself has been inserted.
                section.addChildren(*summaryRows.toTypedArray())
                summaryRows.last().dividerVisible = false
                summaryRows.last().dividerView?.visibility = View.GONE
            }
        }
    }

    private fun addFootNotes(item: LoanProduct) {
        // union returns a set, so duplicates are dropped and the first-seen order is kept.
        // Example: ["a","b"] union ["b","c"] gives a, b, c, each shown as one ActionCell.
        val allFootNotes = (item.characteristics?.footNotes ?: arrayListOf()) union (creditDetails?.footNotes ?: emptyList())
        allFootNotes
            .forEach { insertElement(ActionCell(it), null) }
    }

    /**
     * A nested class rather than inner, so it gets the fragment as owner and writes its private
     * creditDetails and calls populate through it.
     */
    class CreditStreamListener(private val owner: CreditDetailFragment, c: FragmentProvider) : StreamHandler(null, c) {
        override fun onResult(streamEntry: EntityId, result: ReactiveStreamSuccess) {
            // A response that is not an OperationResponse leaves creditDetails null.
            owner.creditDetails = (result.response as? OperationResponse)?.objects
        }

        /**
         * super.deliver runs first. populate is then called on success or on error, so on error
         * the screen is still built from the account alone. Any other result type builds nothing.
         */
        override fun deliver(streamEntry: EntityId, result: BaseResult) {
            super.deliver(streamEntry, result)
            if (result is ReactiveStreamSuccess || result is ReactiveStreamError) {
                owner.account.value?.let(owner::populate)
            }
        }
    }

}
