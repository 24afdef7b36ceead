/*
 * Base for the PFM account tabs: it uses the PFM status stream to decide whether a nested optin
 * slot shows a maintenance placeholder, an opt-in prompt or the subclass's content.
 * reloadAccountTab registers responseCallback with ScreenTracker on the stream for this tab. Each
 * result sets the options-menu flag and then calls showOptInScreen. Loading starts when the
 * fragment is created on the selected tab or when its tab is selected later. onDestroy removes
 * both the tab listener and the stream registration, and the menu flag is kept across recreation
 * in the saved state.
 */
package app.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.creatis_prod.bad.R
import com.google.android.material.tabs.TabLayout

/**
 * Base fragment of a PFM account tab: shows the maintenance screen, the opt-in screen
 * or the content depending on the PFM status.
 */
abstract class PfmOptInFragment : BaseFragment() {
    /**
     * Set by each status result and restored in onCreate, so the menu reappears after recreation
     * before a new result arrives.
     */
    private var shouldShowMenu = false
    private val categoryId: String? by lazy {
        arguments?.getString(
            EXTRA_PFM_CATEGORY_ID,
        )
    }
    private val accountTab: AccountTab? by lazy { fromId(categoryId) }
    /**
     * Shared by every reload; the error dialog's retry calls reloadAccountTab again.
     */
    private val responseCallback =
        PfmResponseCallback(this, ErrorDialogController(this) { reloadAccountTab() }, LoadingPresenter(this))

    companion object {
        internal const val EXTRA_PFM_CATEGORY_ID = "EXTRA_PFM_CATEGORY_ID"
        // Any other id, including null, yields BALANCE, so accountTab is never actually null
        // despite its declared type.
        fun fromId(id: String?) = when (id) {
            RootCategory.INCOME.id -> AccountTab.INCOME
            RootCategory.SPENDINGS.id -> AccountTab.SPENDINGS
            else -> AccountTab.BALANCE // default selected screen
        }

        // With no TabLayout the position is taken as 0, so the first tab counts as selected; if
        // tabs is null, only a null tab matches.
        fun isAccountTabSelected(fragment: Fragment, tab: AccountTab?): Boolean {
            val tabLayout = fragment.activity?.findViewById<TabLayout>(R.id.tablayout)
            return AccountTabsActivity.tabs?.get(tabLayout?.selectedTabPosition ?: 0) == tab
        }
    }

    @LayoutRes
    internal abstract fun getLayoutResId(): Int
    internal abstract fun showContent()

    class PfmResponseCallback(
        private val fragment: PfmOptInFragment,
        resultHandler: ResultHandler,
        loadingHandler: LoadingHandler,
    ) : StreamHandler(
        resultHandler,
        loadingHandler,
    ) {
        // Maintenance overrides the user state: for example, pfm_enabled with isInMaintenanceMode
        // true gives isPfmEnabled false, which hides the menu while the placeholder is shown. A
        // response that is not a PfmInit passes null on.
        override fun onResult(streamEntry: EntityId, result: ReactiveStreamSuccess) {
            val pfmInit = (result.response as? PfmInit)
            val userInfos = pfmInit?.pfmInit?.userInfos
            val isInMaintenanceMode = pfmInit?.pfmInit?.isInMaintenanceMode == true
            val isPfmEnabled = userInfos == UserSettings.UserInfosState.pfm_enabled && !isInMaintenanceMode

            fragment.shouldShowMenu = isPfmEnabled

            fragment.setHasOptionsMenu(isPfmEnabled)
            fragment.activity?.invalidateOptionsMenu()

            fragment.showOptInScreen(pfmInit)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the last known menu state so the menu shows at once, before a fresh status
        // arrives.
        shouldShowMenu = savedInstanceState?.getBoolean("EXTRA_SHOULD_SHOW_PFM_MENU") ?: false
        setHasOptionsMenu(shouldShowMenu)
        activity?.invalidateOptionsMenu()
        findLayout()
        listenToTabSelection()
        // Only the selected tab loads now, and other tabs wait for onTabSelected. Without a tab
        // layout nothing would ever trigger a load, so the content is shown directly, with no
        // menu.
        if (isAccountTabSelected(this, accountTab)) {
            reloadAccountTab()
        } else if (tabLayout == null) {
            setHasOptionsMenu(false)
            activity?.invalidateOptionsMenu()
            showContent()
        }
    }

    private var tabLayout: TabLayout? = null
    private var tabSelectedListener: TabLayout.OnTabSelectedListener? = null

    private fun findLayout() {
        tabLayout = (activity as? TabsActivity)?.tabLayout
    }

    private fun listenToTabSelection() {
        // Fires for every tab but acts only when this fragment's tab becomes selected; the earlier
        // registration is dropped before reloadAccountTab registers again.
        tabSelectedListener = object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (isAccountTabSelected(this@PfmOptInFragment, accountTab)) {
                    ScreenTracker.unregisterFragmentScreen(
                        this@PfmOptInFragment,
                        PfmRepository().getStatusStreamFor(
                            accountTab?.name,
                        ),
                    )
                    reloadAccountTab()
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                // Nothing to do here
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                // Nothing to do here
            }
        }
        // Does nothing when there is no tab layout.
        tabLayout?.addOnTabSelectedListener(tabSelectedListener!!)
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The analytics event is sent each time the tab becomes visible.
        if (isVisibleToUser) {
            accountTab?.let {
                it.sendAnalytics(
                    2131821385,
                    2131821390,
                )
            }
        }
    }

    override fun createView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Falls back to an empty View, so a non-null view is always returned.
        return inflater?.inflate(getLayoutResId(), container, false) ?: View(context)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("EXTRA_SHOULD_SHOW_PFM_MENU", shouldShowMenu)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The listener captures this fragment, so it is detached from the activity's tab layout.
        tabSelectedListener?.let { tabLayout?.removeOnTabSelectedListener(it) }
        ScreenTracker.unregisterFragmentScreen(
            this,
            PfmRepository().getStatusStreamFor(
                accountTab?.name,
            ),
        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        with(requireContext()) {
            // The result is always taken from super, including for the settings item.
            if (item.itemId == R.id.action_settings) {
                startActivity(
                    SingleFragmentActivity6.Companion.createIntent(
                        this,
                        SingleFragmentActivity6::class.java,
                        PfmSettingsFragment::class.java,
                        null,
                        null,
                    ),
                )
            }
            return super.onOptionsItemSelected(item)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        with(requireContext()) {
            // Android calls this only after setHasOptionsMenu(true), which is set when
            // shouldShowMenu is true.
            inflater.inflate(2131623955, menu)
            MenuIcons.tintMenu(
                menu,
                ContextCompat.getColor(
                    this,
                    2131100107,
                ),
            )
        }
    }

    /**
     * Results come back through PfmResponseCallback.onResult and then reach showOptInScreen.
     */
    private fun reloadAccountTab() {
        ScreenTracker.registerFragmentScreen(
            this,
            PfmRepository().getStatusStreamFor(
                accountTab?.name,
            ),
            responseCallback,
        )
    }

    fun showOptInScreen(pfmResponse: PfmInit?) {
        val fmanager = childFragmentManager
        val fragment = fmanager.findFragmentById(R.id.optin)

        if (pfmResponse != null && pfmResponse.pfmInit.isInMaintenanceMode) {
            // Keeps an existing placeholder, so repeated maintenance results do not recreate it.
            if (fragment?.javaClass != PlaceholderFragment::class.java) {
                val messageDefault =
                    pfmResponse.pfmInit.maintenanceModeMessage ?: App.instance.getString(2131823131)
                val titleDefault = App.instance.getString(2131823132)
                val optFragment = Fragment.instantiate(
                    App.instance,
                    PlaceholderFragment::class.java.name,
                    OptInFragment.OptInArgs.create(
                        titleDefault,
                        messageDefault,
                        null,
                        null,
                        null,
                        0,
                        R.drawable.re_ic_maintenance,
                        null,
                        false,
                        0,
                    ),
                ) as PlaceholderFragment
                ResourceUtils.addOrReplaceNestedFragment(this, optFragment, R.id.optin, false, null, null, null, 56)
            }
            // Returns early so the state-based branches below never run during maintenance.
            return
        }
        // A null response, or a state not listed here, leaves both the slot and the content
        // untouched.
        when (pfmResponse?.pfmInit?.userInfos) {
            UserSettings.UserInfosState.pfm_hidden, UserSettings.UserInfosState.pfm_disabled, UserSettings.UserInfosState.first_connection -> {
                if (fragment?.javaClass != AccountOptInFragment::class.java) {
                    accountTab?.let {
                        // BALANCE falls to the else branch.
                        val (imageRes, message) = when (it) {
                            AccountTab.INCOME -> 2131755020 to "Classer tous vos revenus par cat\u00e9gorie afin de vous aider \u00e0 g\u00e9rer votre budget."
                            AccountTab.SPENDINGS -> 2131755026 to "Classer toutes vos d\u00e9penses par cat\u00e9gorie afin de vous aider \u00e0 g\u00e9rer votre budget."
                            else -> 2131755008 to "Consulter votre balance par mois et suivre l'\u00e9volution de votre budget."
                        }
                        val optFragment = Fragment.instantiate(
                            App.instance,
                            AccountOptInFragment::class.java.name,
                            OptInFragment.OptInArgs.create(
                                "Votre budget",
                                message,
                                "Vous avez la possibilit\u00e9 de d\u00e9sactiver ult\u00e9rieurement cette fonctionnalit\u00e9 dans vos param\u00e8tres.",
                                "Activer",
                                null,
                                imageRes,
                                0,
                                null,
                                false,
                                0,
                            ),
                        ) as AccountOptInFragment
                        ResourceUtils.addOrReplaceNestedFragment(this, optFragment, R.id.optin, false, null, null, null, 56)
                    }
                }
            }

            UserSettings.UserInfosState.pfm_enabled -> {
                // Clears any placeholder or prompt from the slot before the subclass shows its
                // content.
                ResourceUtils.removeNestedFragment(this, null, R.id.optin, null, null, null)
                showContent()
            }

            else -> {}
        }
    }
}
