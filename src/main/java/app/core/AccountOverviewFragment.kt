/*
 * Shows the user's accounts as a list grouped by category, with a row type, footnotes and a tap
 * action for each account. onCreate registers overviewStream through ScreenTracker and, when the
 * PFM gate passes, subscribes to the PFM init stream; onDestroy unregisters a stream key built
 * from the same AccountTab.ACCOUNT name. Each overview result goes through showAccounts, which
 * builds ItemWrapper rows for setItems, and createHolder then maps each view type to a row view. A
 * tapped row runs bindViewHolder, which picks the screen by appCode. pfmInitData is shared by the
 * PFM callback and onViewCreated, so the maintenance banner appears whichever of the two happens
 * last.
 */
package app.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.core.content.ContextCompat
import com.creatis_prod.bad.R
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap

@ScreenConfig(titleRes = 2131821395)
open class AccountOverviewFragment : FloatingActionFragment() {

    /**
     * Stays null until loadPfmInit's callback fires; while it is null, showMaintenanceBanner does
     * nothing.
     */
    private var pfmInitData: PfmInit? = null

    /**
     * Built on first use by subscribeOverview. Its error dialog retries by calling
     * subscribeOverview again, the shimmer layout is shown while loading, and the empty state is
     * chosen when the success response has a null or empty account list.
     */
    private val overviewStream by lazy {
        object : StreamHandler(
            ErrorDialogController(this, { subscribeOverview() }),
            LayoutFragmentLauncher(this, R.layout.re_fragment_account_overview_shimmer),
            EmptyStateController(this, { _: Any?, result: Any? ->
                ((result as ReactiveStreamSuccess).response as? AccountsResponse<*>)?.accounts.isNullOrEmpty()
            }, null, null, null, 0x1c)
        ) {
            // Casts without a check, so a response that is not an AccountsResponse throws
            // ClassCastException here.
            override fun onResult(streamEntry: EntityId, result: ReactiveStreamSuccess) {
                showAccounts(result.response as AccountsResponse<*>)
            }
        }
    }

    /**
     * Redraws the list from any AccountsResponse and silently skips other response types.
     */
    private val accountsUpdateStream by lazy {
        object : StreamHandler() {
            override fun onResult(streamEntry: EntityId, result: ReactiveStreamSuccess) {
                (result.response as? AccountsResponse<*>)?.let { showAccounts(it) }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        subscribeOverview()

        // When the gate fails, pfmInitData stays null and no maintenance banner is ever shown.
        if (FeatureGate.isPfmFeatureEnabled(true)) {
            loadPfmInit()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unsubscribeOverview()
    }

    protected open fun unsubscribeOverview() {
        ScreenTracker.unregisterFragmentScreen(this, OverviewStreamFactory.createOverviewStream(AccountTab.ACCOUNT.name))
    }

    /**
     * Also the retry action of overviewStream's error dialog, so it can run more than once for the
     * same fragment.
     */
    protected open fun subscribeOverview() {
        ScreenTracker.registerFragmentScreen(this, OverviewStreamFactory.createOverviewStream(AccountTab.ACCOUNT.name), overviewStream)
    }

    /**
     * The result can arrive before or after the view exists, so it is stored first and the banner
     * is only attempted; onViewCreated covers the other order.
     */
    open fun loadPfmInit() {
        val stream = PfmRepository().pfmInit()
        HotStreamCache.subscribe(stream, object : StreamHandler() {
            override fun onResult(streamEntry: EntityId, result: ReactiveStreamSuccess) {
                pfmInitData = result.response as? PfmInit
                showMaintenanceBanner()
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showMaintenanceBanner()
    }

    /**
     * Builds rows in this order: for each category, a sub-header (-1500) followed by its account
     * rows, then one footer row (-5700) for each footnote entry. The boolean given to each account
     * row is either fixed or comes from a feature check.
     */
    fun showAccounts(overviewResponse: AccountsResponse<*>) {
        val footerDetails = HashMap<String, String>()
        val accounts = overviewResponse.accounts
        val items = ArrayList<ItemWrapper>()
        var hasPendingBudgetActivation = false

        // Sorting by category position before grouping into a LinkedHashMap keeps the categories
        // in position order, and the stable sort keeps response order within a category. For
        // example, positions 2, 1 and a missing code (counted as 1) put both position-1 groups
        // first.
        val accountsPerCategory = accounts.sortedWith(CategoryPositionComparator<FundingAccount>())
            .groupByTo(LinkedHashMap(), { it.categoryName })

        for ((categoryName, accountsPerCategory) in accountsPerCategory) {
            // Accounts with a null category name are still listed, but they get no sub-header.
            if (categoryName != null) {
                items.add(ItemWrapper(-1500, categoryName to null, false))
            }
            for (account in accountsPerCategory) {
                val itemWrapper = when (account::class.java) {
                    // The credit-account class is checked first, so such an account gets -5514
                    // whatever its appCode. Any appCode without a case gets -5502 and is flagged
                    // only when it is budget-managed and not pending.
                    CreditNativeFeatureHandler().getFeatureClass(CardScreen.CREDIT_ACCOUNT) -> {
                        ItemWrapper(-5514, account, true)
                    }
                    else -> when (account.appCode) {
                        1, 13 -> {
                            // Chooses the layout from which encoded amounts are present: both
                            // gives -5511, only enc_amount_m_1 gives -5509, only enc_amount_m
                            // gives -5510, and neither gives -5502.
                            val viewType = when {
                                account.enc_amount_m_1 != null && account.enc_amount_m != null -> -5511
                                account.enc_amount_m_1 != null && account.enc_amount_m == null -> -5509
                                account.enc_amount_m != null && account.enc_amount_m_1 == null -> -5510
                                else -> -5502
                            }
                            ItemWrapper(viewType, account, FeatureGate.isFeatureEnabled(BankFeature.VIEW_MOVEMENTS))
                        }
                        5 -> ItemWrapper(-5502, account, FeatureGate.isFeatureEnabled(BankFeature.VIEW_LOAN))
                        6 -> ItemWrapper(-5508, account, true)
                        7 -> ItemWrapper(-5506, account, true)
                        8 -> ItemWrapper(-5507, account, FeatureGate.isRevolvingCreditEnabled())
                        9, 10 -> ItemWrapper(-5502, account, true)
                        11 -> {
                            // appCodes 11 and 12 set this flag, which adds the cptes_titres_note
                            // footnote after the loop.
                            hasPendingBudgetActivation = true
                            ItemWrapper(-5504, account, true)
                        }
                        12 -> {
                            hasPendingBudgetActivation = true
                            ItemWrapper(-5503, account, true)
                        }
                        14 -> ItemWrapper(-5515, account, true)
                        else -> ItemWrapper(-5502, account, FragmentNavigator.isBudgetManaged(account) && !FragmentNavigator.isBudgetPending(account))
                    }
                }
                items.add(itemWrapper)

                // Footnotes are keyed by id, so accounts sharing a footNoteId produce a single
                // footer row, and the label seen last wins.
                if (account.footNoteId != null && account.footNoteLabel != null) {
                    footerDetails.put(account.footNoteId!!, account.footNoteLabel!!)
                }
            }
        }

        if (hasPendingBudgetActivation) {
            val budgetActivationText = App.getInstance().getString(R.string.cptes_titres_note)
            // The note is added only when its text is non-empty, keyed by the account_exponent
            // string.
            if (budgetActivationText.isNotEmpty()) {
                footerDetails[getString(R.string.account_exponent)] = getString(R.string.cptes_titres_note)
            }
        }

        // HashMap keeps no order, so footer rows may appear in any order.
        if (!footerDetails.isEmpty()) {
            for (entry in footerDetails.entries) {
                items.add(ItemWrapper(-5700, entry, false))
            }
        }

        setItems(items, true)
    }

    /**
     * Declared final so subclasses keep this mapping. Every unlisted view type, including each
     * account type except -5514, builds an AccountView that receives the type itself.
     */
    final override fun createHolder(viewType: Int): BindableItemView {
        return when (viewType) {
            -5700 -> KeyValueFooter(context)
            -5514 -> {
                // The credit card row comes from the feature handler, with a bundle flag that asks
                // for the credit buttons.
                CreditNativeFeatureHandler().createListItem(
                    CreditProductCardItem.ELEMENT_CREDIT_PRODUCT_CARD_ITEM,
                    context,
                    Bundle().apply { putBoolean("SHOW_CREDIT_BUTTONS_EXTRA", true) }
                )
            }
            -1500 -> SubHeaderItemView(context)
            else -> AccountView(context, viewType)
        }
    }

    override fun bindViewHolder(parent: Any?, viewHolder: ItemViewHolder, item: ItemWrapper) {
        // Runs the action for a tapped row. The cast assumes every row reaching here holds a
        // FundingAccount.
        val account = item.data as FundingAccount

        when (account.appCode) {
            6 -> {
                // appCode 6 hands the account's webid to an EtalisIntents intent.
                activity?.startActivity(EtalisIntents.buildIntent(getActivity(), account.webid))
            }
            8 -> {
                val context = context
                val webid: String = account.webid
                // appCode 8 opens SpidActivity with a POST to the relative deep-link URL, sending
                // the webid as a parameter.
                val url = App.getInstance().getString(R.string.bad_deep_link_ra)
                val params = hashMapOf<String, Any>("webid" to webid)
                context.startActivity(SpidActivity.buildIntent(context, SpidLink(url, SpidLink.LinkType.RELATIVE, ServiceRequest.HttpMethod.POST, params)))
            }
            14 -> {
                // A missing specificId is sent as an empty envelopeId, with the page fixed to
                // Detail.
                val envelopeId = account.specificId ?: ""
                val params = hashMapOf("envelopeId" to envelopeId,
                    "page" to "Detail")

                startActivity(SpidActivity.buildIntent(context, getString(R.string.loan_envelope_url), params, account.name, ServiceRequest.HttpMethod.GET))
            }
            11, 12 -> {
                // With the SPID_BROKERAGE_PORTFOLIO flag on, an analytics event is tracked and the
                // portfolio page is opened; otherwise the brokerage-portfolio error intent is
                // started.
                if (FeatureFlags.FeatureChecker.isEnabled("SPID_BROKERAGE_PORTFOLIO")) {
                    val trackingGoal = R.string.ga_goal_ES
                    val page = App.getInstance().getString(R.string.bad_portfolio_page)
                    Analytics.trackEventFromResources(R.string.ga_axis_ES_fast, R.string.ga_category_transaction, trackingGoal, 2131821395, R.string.ga_event_es_portfolio_clicked, R.string.ga_event_deeplink_clicked)
                    startActivity(SpidActivity.buildIntent(context, page))
                } else {
                    startActivity(CreditNativeFeatureHandler().buildErrorIntent(DeepLinkDestination.BROKERAGE_PORTFOLIO, null))
                }
            }
            else -> if (FragmentNavigator.isBudgetManaged(account) &&
                    !FragmentNavigator.isBudgetPending(account) &&
                    !FragmentNavigator.isBudgetReady(account)) {
                // Budget-managed accounts that are neither pending nor ready get a confirmation
                // dialog, and its BudgetActivationListener runs the activation on confirm.
                ResourceUtils.showDialogFragment(
                    this, ValidateDialog.ValidateDialogFactory.create("Activer la gestion de budget pour ce compte ?", "La gestion de budget doit \u00eatre activ\u00e9e pour ce compte afin de voir ses op\u00e9rations.", "Activer", "Annuler", BudgetActivationListener(this, account, item)), null)
            } else {
                // Every other account opens the account tabs, using the row's view type.
                AccountTabsActivity.openAccount(context, account, item.viewType)
            }
        }
    }

    /**
     * Function to display the Pfm maintenance banner if needed
     */
    private fun showMaintenanceBanner() {
        // Acts only when PFM data is present, maintenance mode is on and the view exists.
        pfmInitData?.let { pfmData ->
            if (pfmData.pfmInit.isInMaintenanceMode) {
                view?.let { view ->
                    // get the view stub
                    val rootView = view.findViewById<ViewStub>(R.id.lisa_holder_stub)?.inflate()
                    if (rootView is ViewGroup) {
                        // Falls back to a generic error text when the server sends no maintenance
                        // message.
                        val item = ListCellItem(pfmData.pfmInit.maintenanceModeMessage ?: App.getInstance().getString(R.string.pfm_maintenance_unknown_error_text), ContextCompat.getDrawable(context, R.drawable.re_ic_maintenance))
                        rootView.addView(item.inflate(LayoutInflater.from(context), rootView))
                    }
                }
            }
        }
    }

    fun isFloatingActionEnabled(): Boolean {
        return true
    }
}
