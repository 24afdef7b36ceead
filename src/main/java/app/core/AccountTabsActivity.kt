/*
 * Builds and drives the accounts and cards tab screen. createIntent picks the tabs from feature
 * flags and stores them in the companion's shared tabs list, which later code indexes by pager
 * position. When only the account tab is left, it opens AccountListActivity instead. When PFM is
 * enabled, onCreate registers pfmListener, and its result calls setupPeriodFilter. That sets up
 * the period overlay, keeps it in step with the pager and caches each period the user picks.
 * onDestroy unregisters the listener and disposes the subscription. openAccount routes a
 * FundingAccount to a screen by its appCode.
 */
package app.core

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.creatis_prod.bad.R
import com.ei.controls.activities.ReTabsFragmentActivity
import com.ei.controls.activities.ReTabsFragmentActivity.ReTab
import io.reactivex.disposables.Disposable
import io.reactivex.internal.functions.Functions

class AccountTabsActivity : TabsActivity(
    { _: ReTabsFragmentActivity -> "Comptes & Cartes" },
    R.layout.re_activity_layout_tabs_with_bottom_bar
) {

    // This holds the overlay subscription made in setupPeriodFilter, and onDestroy disposes it.
    private var subscription: Disposable? = null
    private val accountModel by lazy { PfmRepository() }

    // Sets up the period filter once the PFM init status has been delivered
    private val pfmListener = object : StreamHandler() {
        override fun onResult(streamEntry: EntityId, result: ReactiveStreamSuccess) {
            // PFM counts as on only when the user infos are pfm_enabled and maintenance mode is
            // off. Any other response type gives false.
            val pfmInitStatus = (result.response as? PfmInit)?.let {
                it.pfmInit.userInfos == UserSettings.UserInfosState.pfm_enabled && !it.pfmInit.isInMaintenanceMode
            } ?: false

            // The filter is set up again on every result this listener gets.
            setupPeriodFilter(this@AccountTabsActivity, pfmEnabled = pfmInitStatus)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is the same gate createIntent uses, so the listener is registered only when the PFM
        // tabs were added.
        if (FeatureGate.isPfmFeatureEnabled(true)) {
            ScreenTracker.registerActivityScreen(this, PfmRepository.pfmStatus(AccountTab.ACCOUNT.name), pfmListener)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        val response = intent?.getSerializableExtra("SPID_RESPONSE_EXTRA") as? SpidResponse
        if (response != null) {
            // Finds the fragment at the CARD tab's position in the shared tabs list, and passes it
            // the response only if it is a ResponseFragment.
            val currentFragment = (viewPager?.adapter as TabPagerAdapter?)?.findFragmentAt(tabs?.indexOf(AccountTab.CARD) ?: 0)
            (currentFragment as? ResponseFragment)?.showResponse(response)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The key must equal the one used at registration in onCreate.
        ScreenTracker.unregisterActivityScreen(this, PfmRepository.pfmStatus(AccountTab.ACCOUNT.name))
        subscription?.dispose()
    }

    companion object Companion {

        /**
         * This list is shared by all instances and replaced on each createIntent call.
         * setupPeriodFilter indexes it with the pager's current item, so its order must match the
         * tabs in the intent.
         */
        var tabs: ArrayList<AccountTab>? = null

        @JvmStatic
        fun createIntent(context: Context): Intent {
            tabs = arrayListOf(AccountTab.ACCOUNT)

            if (FeatureFlags.FeatureChecker.isEnabled("CREDIT_CARDS")) {
                tabs?.add(AccountTab.CARD)
            }

            if (FeatureGate.isPfmFeatureEnabled(true)) {
                tabs?.addAll(listOf(
                        AccountTab.SPENDINGS,
                        AccountTab.INCOME,
                        AccountTab.BALANCE))
            }

            // With CREDIT_CARDS off and PFM off, only ACCOUNT remains and the plain list activity
            // opens. With both on, there are five tabs.
            return if (tabs?.size == 1) {
                Intent(context, AccountListActivity::class.java)
            } else {
                ReTabsFragmentActivity.IntentFactory.createIntent(
                        context,
                        AccountTabsActivity::class.java,
                        (tabs?.map { ReTab(fragmentClass = it.clazz as Class<out Fragment>, title = App.getApplication().getString(it.tabNameId), arguments = it.arguments) }
                                as? ArrayList<ReTab>) ?: ArrayList(),
                        null
                )
            }
        }

        @JvmStatic
        fun openAccount(context: Context,
                        account: FundingAccount,
                        accountLabelId: Int?) {
            when (account.appCode) {
                // For app codes 1 and 9, the label id picks AccountTitleActivity with "M" or
                // "M-1". Any other label opens the standard account screen.
                1, 9 -> when (accountLabelId) {
                    -5512 -> context.startActivity(AccountTitleActivity.AccountTitleCompanion.createIntent(context, account, "M"))

                    -5513 -> context.startActivity(AccountTitleActivity.AccountTitleCompanion.createIntent(context, account, "M-1"))

                    else -> {
                        context.startActivity(AccountActivity2.createAccountIntent(context, account))
                    }
                }
                // App codes 7, -2 and 5 all open the credit details feature.
                7 -> openCreditDetails(account)
                -2 -> openCreditDetails(account)
                5 -> openCreditDetails(account)
                13 -> context.startActivity(AccountActivity2.createAccountIntent(context, account))
                10 -> {
                    // For code 10 the checks run in order: the SPID flag first, then PFM for this
                    // account, then the local two-tab card screen.
                    if (FeatureFlags.FeatureChecker.isEnabled("SPID_CREDIT_CARD_ACCOUNT_DETAIL")) {
                        // A missing contract reference is sent as an empty string.
                        val deeplinkId = account.internalContractRef ?: ""
                        val deeplink = SpidLink(
                                App.getApplication().getString(R.string.credit_card),
                                SpidLink.LinkType.RELATIVE,
                                ServiceRequest.HttpMethod.GET,
                                hashMapOf<String, Any>("refctr_inn_val" to deeplinkId)
                        )
                        context.startActivity(SpidActivity.createIntent(context, deeplink))
                    } else if (AccountStreams().isPfmEnabledFor(account)) {
                        context.startActivity(AccountActivity2.createAccountIntent(context, account))
                    } else {
                        val (creditDetails, characteristics) = Pair(
                                ReTab(CardOperationsSource::class.java, "Mouvements"),
                                ReTab(CardCharacteristicsFragment::class.java, "Caractéristiques")
                        )

                        val tabs = arrayListOf(creditDetails, characteristics)

                        val bundle = Bundle()
                        // This uses the same EXTRA_ACCOUNT key as the other launch paths.
                        bundle.putSerializable("EXTRA_ACCOUNT", account)
                        context.startActivity(
                                ReTabsFragmentActivity.IntentFactory.createIntent(
                                        context = context,
                                        activityClass = TitleTabs::class.java,
                                        fragmentsList = tabs,
                                        arguments = bundle)
                        )
                    }
                }
                else -> context.startActivity(AccountActivity2.createAccountIntent(context, account))
            }
        }

        private fun openCreditDetails(account: FundingAccount) {
            val bundle = Bundle()
            bundle.putSerializable("EXTRA_ACCOUNT", account)
            // The feature is launched with only the bundle holding the account. No context is
            // passed.
            CreditNativeFeatureHandler().launchFeature(DeepLinkDestination.CREDIT_DETAILS, bundle)
        }

        /**
         * This is an extension on AccountTabsActivity, so it can reach accountModel, findViewById
         * and subscription. pfmListener calls it after the PFM status arrives.
         */
        private fun AccountTabsActivity.setupPeriodFilter(activity: TabsActivity,
                                                           pfmEnabled: Boolean) {
            // The !! throws if the current layout has no period_filter_tabs_layout view.
            val overlay = findViewById<PeriodFilterHost>(R.id.period_filter_tabs_layout)!!
            // Uses the last period the user picked, or ONE_MONTH when nothing is cached.
            val currentPeriod = LoginCache.cache.lruCache[EntityId("PFM_SELECTED_PERIOD_CACHE_ID")] as PfmPeriod?
                    ?: PfmPeriod.ONE_MONTH
            val customPeriodPair = accountModel.getCustomPeriodCache()

            overlay.setup(currentPeriod, customPeriodPair, activity.supportFragmentManager)

            val accountTabs = tabs
            val pager = activity.viewPager
            if (accountTabs != null && pager != null) {
                // This relies on tabs having the same order as the pager pages.
                val currentTab = accountTabs[pager.currentItem]
                overlay.visibility = View.VISIBLE
                // On spendings or income tabs the filter is revealed unless its top margin is
                // already 0. If the view has no height yet, the reveal waits for the next
                // pre-draw. On other tabs, a filter with top margin 0 slides away at pre-draw.
                if (PeriodFilterHost.isSpendingsOrIncome(currentTab, pfmEnabled) && PeriodFilterHost.getTopMargin(overlay) != 0) {
                    if (overlay.height == 0) {
                        overlay.viewTreeObserver.addOnPreDrawListener(PeriodFilterHost.PreDrawRevealListener(overlay))
                    } else {
                        overlay.show3()
                    }
                } else if (PeriodFilterHost.getTopMargin(overlay) == 0 && !PeriodFilterHost.isSpendingsOrIncome(currentTab, pfmEnabled)) {
                    overlay.viewTreeObserver.addOnPreDrawListener(PeriodFilterHost.PreDrawSlideListener(overlay))
                }

                // Screen readers reach the filter only on spendings and income tabs. Elsewhere the
                // filter and its children are hidden from them.
                overlay.importantForAccessibility =
                        if (PeriodFilterHost.isSpendingsOrIncome(accountTabs[pager.currentItem], pfmEnabled)) View.IMPORTANT_FOR_ACCESSIBILITY_YES
                        else View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) overlay.importantForAccessibility =
                        if (PeriodFilterHost.isSpendingsOrIncome(accountTabs[pager.currentItem], pfmEnabled)) View.IMPORTANT_FOR_ACCESSIBILITY_YES
                        else View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS

                // Keeps the overlay in step whenever the user changes page.
                pager.addOnPageChangeListener(PeriodFilterHost.PeriodPageListener(overlay, accountTabs, pager, pfmEnabled))

                // Every emitted selection caches its period. A CUSTOM period also caches its start
                // and end dates as a pair. The error callback is RxJava's missing-handler
                // consumer, and the completion and subscription callbacks do nothing.
                subscription = overlay.subject?.subscribe(
                        {
                            val period = it?.period
                            if (period != null) {
                                LoginCache.cache.lruCache.put(EntityId("PFM_SELECTED_PERIOD_CACHE_ID"), period)
                            }
                            if (it != null && it.period == PfmPeriod.CUSTOM) {
                                val dates = Pair(it.dateStart, it.dateEnd)
                                LoginCache.cache.lruCache.put(EntityId("PFM_CUSTOM_PERIOD_CACHE_ID"), dates)
                            }
                        },
                        Functions.ON_ERROR_MISSING,
                        Functions.EMPTY_ACTION,
                        Functions.emptyConsumer())
            }
        }
    }
}
