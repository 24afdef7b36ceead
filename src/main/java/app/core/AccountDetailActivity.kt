/*
 * Hosts AccountCharacteristicsFragment for one FundingAccount, with its title from
 * FragmentNavigator.getTitle. It delegates the menu and activity results to FragmentNavigator in
 * the same way as AccountActivity2. createDetailIntent packs the account into a Bundle under
 * AccountActivity2.EXTRA_ACCOUNT, the key that both this activity's account and the hosted
 * fragment read.
 */
package app.core

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.core.content.ContextCompat
import com.creatis_prod.bad.R

/**
 * @see AccountDetailActivity2
 */
class AccountDetailActivity : SingleFragmentActivity6(
    AccountCharacteristicsFragment::class.java,
    { it: SingleFragmentActivity6 -> FragmentNavigator.getTitle(it) },
    0, 4
) {

    // The non-null cast requires the account extra to be present. The menu and result handlers
    // below all pass this value to FragmentNavigator.
    private val account: FundingAccount by lazy {
        intent?.getSerializableExtra(AccountActivity2.EXTRA_ACCOUNT) as FundingAccount
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menu?.apply { MenuIcons.tintMenu(this, ContextCompat.getColor(baseContext, R.color.white)) }
        return super.onCreateOptionsMenu(menu)
    }

    // The framework calls this before the menu is shown, so the prepared items follow the current
    // account.
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        menu?.apply {
            FragmentNavigator.prepareMenu(this, account, this@AccountDetailActivity)
        }
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        FragmentNavigator.handleOption(this, item, account)
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // super runs first, then FragmentNavigator receives the result together with the account.
        FragmentNavigator.handleActivityResult(this, requestCode, resultCode, data, account)
    }

    companion object {
        fun createDetailIntent(context: Context, account: FundingAccount) =
            SingleFragmentActivity6.Companion.`createIntent$default`(
                context,
                AccountDetailActivity::class.java,
                null,
                Bundle().also {
                    it.putSerializable(
                        AccountActivity2.EXTRA_ACCOUNT,
                        account
                    )
                },
                null
            )
    }
}
