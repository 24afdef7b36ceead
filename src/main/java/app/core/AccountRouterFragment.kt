/*
 * Opens the screen that matches an account, showing a fullscreen loading layout while the account
 * loads. The account id comes from the fragment arguments and is used to subscribe to that
 * account's stream. A callback, built once on first use, waits for the account and picks a target
 * screen from its app code. It then finishes the hosting activity with fade transitions. If
 * loading fails, the error dialog's retry runs the same subscription again with the same callback.
 */
package app.core

import android.os.Bundle
import com.creatis_prod.bad.R
import com.ei.controls.activities.ReTabsFragmentActivity

class AccountRouterFragment : DetailBaseFragment() {
    /**
     * The argument must be present as a String, or the first access throws.
     */
    private val accountId: String by lazy { arguments?.getSerializable("EXTRA_ACCOUNT") as String }

    override fun getLayoutResId(): Int = R.layout.re_fragment_loading_fullscreen

    /**
     * Lazy, so the callback is built on first use in onCreate; every retry reuses this one
     * instance.
     */
    private val routeCallback: AccountRouteCallback by lazy { RouteCallbackInitializer().invoke() }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The fade is set before super.onCreate so it applies to the router's own entry.
        activity?.overridePendingTransition(R.anim.router_fade_in, R.anim.router_fade_out)
        super.onCreate(savedInstanceState)

        HotStreamCache.subscribe(AccountStreams().getAccountStream(accountId), routeCallback)
    }

    companion object {
        /**
         * Kept static and given the fragment so the error dialog's retry lambda can call it; it
         * repeats the subscription made in onCreate.
         */
        private fun loadAccountRoute(fragment: AccountRouterFragment) {
            HotStreamCache.subscribe(AccountStreams().getAccountStream(fragment.accountId), fragment.routeCallback)
        }
    }

    private inner class AccountRouteCallback(
        host: ResultHandler,
        loading: LoadingHandler,
    ) : StreamHandler(host, loading) {
        override fun onResult(streamEntry: EntityId, result: ReactiveStreamSuccess) {
            // A response that is not an FundingAccount returns here, before the activity is finished.
            val account = result.response as? FundingAccount ?: return
            // App code 7 opens the account screen, 5 opens a two-tab screen with the account in
            // its extras, and any other code starts nothing.
            val intent = when (account.appCode) {
                7 -> AccountActivity2.createAccountIntent(requireContext(), account)
                5 -> {
                    ReTabsFragmentActivity.IntentFactory.createIntent(
                        requireContext(),
                        SubtitleTabs::class.java,
                        arrayListOf(
                            ReTabsFragmentActivity.ReTab(
                                LoanCharacteristicsFragment::class.java, "Caractéristiques"
                            ), ReTabsFragmentActivity.ReTab(
                                InstallmentsSource::class.java, "Mouvements"
                            )
                        ),
                        Bundle().apply { putSerializable("EXTRA_ACCOUNT", account) }
                    )
                }

                else -> null
            }
            if (intent != null) {
                startActivity(intent)
            }
            // The router finishes after every FundingAccount response, even when no screen was started.
            activity?.overridePendingTransition(R.anim.router_fade_in, R.anim.router_fade_out)
            activity?.finish()
        }
    }

    /**
     * Used as the lazy initializer of routeCallback, so a failed load's retry points back at this
     * same fragment.
     */
    private inner class RouteCallbackInitializer : Function0<AccountRouteCallback> {
        override fun invoke(): AccountRouteCallback {
            val host = ErrorDialogController(this@AccountRouterFragment) { loadAccountRoute(this@AccountRouterFragment) }
            return AccountRouteCallback(
                host, LoadingPresenter(this@AccountRouterFragment)
            )
        }
    }
}
