/*
 * Shows one FundingAccount on a tabbed screen. createIntent builds the tab list and puts the
 * account in the extras under EXTRA_ACCOUNT. The activity later reads it back lazily and hands it
 * to FragmentNavigator, which prepares the menu, handles selected items and receives activity
 * results. Menu icons are tinted black when the menu is created.
 */
package app.core

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.creatis_prod.bad.R
import com.ei.controls.activities.ReTabsFragmentActivity

/**
 * FragmentNavigator works out the title from the activity, which the lambda casts to
 * AppCompatActivity.
 */
class AccountDetailActivity2 : TabsActivity(
        { it: Any? -> FragmentNavigator.getTitle(it as AppCompatActivity) }, 0, 2) {

    // Read on first use and force-cast. The intent must carry a FundingAccount under EXTRA_ACCOUNT, as
    // createIntent does, or this throws.
    private val accountHolder: FundingAccount by lazy { intent?.getSerializableExtra("EXTRA_ACCOUNT") as FundingAccount }

    companion object AccountDetailLauncher {

        /**
         * Accounts whose EPL can be managed need the tabbed screen for its "Gestion" tab.
         */
        fun FundingAccount.usesCharacteristicsScreen() = manageEpl

        @JvmStatic
        fun createIntent(context: Context,
                         account: FundingAccount): Intent {
            // The order is fixed: Mouvements is first and Caractéristiques second. That gives two
            // tabs, or three when the Gestion tab is added.
            val tabs = arrayListOf(
                    ReTabsFragmentActivity.ReTab(AccountOperationsFragment::class.java, "Mouvements"),
                    ReTabsFragmentActivity.ReTab(AccountCharacteristicsFragment::class.java, "Caractéristiques")
            )
            if (account.manageEpl)
                // The Gestion tab gets the account's webid as its fragment arguments.
                tabs.add(ReTabsFragmentActivity.ReTab(WebIdFragment::class.java, "Gestion", WebIdFragment.WebIdCompanion.createArguments(account.webid)))

            val bundle = Bundle()
            // This key must match the one that accountHolder reads.
            bundle.putSerializable("EXTRA_ACCOUNT", account)

            return ReTabsFragmentActivity.IntentFactory.createIntent(context, AccountDetailActivity2::class.java, tabs, bundle)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menu?.let {
            // Only the items already in the menu at this point are tinted.
            MenuIcons.tintMenu(it, ContextCompat.getColor(baseContext, R.color.black))
        }

        return super.onCreateOptionsMenu(menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        menu?.let {
            // The first call here triggers the lazy cast of accountHolder.
            FragmentNavigator.prepareMenu(it, accountHolder, this)
        }
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // FragmentNavigator sees every item, but the value returned is still whatever super
        // decides.
        FragmentNavigator.handleOption(this, item, accountHolder)
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This runs after super has dispatched the result, with the same account passed along.
        FragmentNavigator.handleActivityResult(this, requestCode, resultCode, data, accountHolder)
    }
}
