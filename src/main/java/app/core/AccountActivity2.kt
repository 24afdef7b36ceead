/*
 * Routes a FundingAccount to one of three screens. For accounts that stay here, it hosts
 * AccountOperationsFragment with an options menu driven by FragmentNavigator. createAccountIntent
 * in the companion picks the target intent from the account's appCode and hasCharacteristics. Only
 * its fallback branch launches this activity, storing the account under EXTRA_ACCOUNT. The menu
 * and result callbacks all read that same account and pass it to FragmentNavigator alongside the
 * default framework call.
 */
package app.core

import android.content.Context
import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import androidx.core.content.ContextCompat
import com.creatis_prod.bad.R

/**
 * Activity that holds the navigation for the different account types. This also maps the incoming (generic) intent
 * with FundingAccount and decides where the information will be loaded, and tells the navigator how to handle actions
 * (menu options, etc)
 *
 * @see FragmentNavigator
 */
class AccountActivity2 : SingleFragmentActivity6(AccountOperationsFragment::class.java, null, 0, 6) {

    /**
     * Read once on first use. The intent must carry EXTRA_ACCOUNT, because the non-null cast fails
     * when the extra is absent.
     */
    private val account: FundingAccount by lazy {
        intent?.getSerializableExtra(EXTRA_ACCOUNT) as FundingAccount
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Tints the menu icons white before the default menu handling runs.
        menu?.apply { MenuIcons.tintMenu(this, ContextCompat.getColor(baseContext, R.color.white)) }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        menu?.apply { FragmentNavigator.prepareMenu(this, account, this@AccountActivity2) }
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        FragmentNavigator.handleOption(this, item, account)
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        FragmentNavigator.handleActivityResult(this, requestCode, resultCode, data, account)
    }

    companion object AccountRouter {
        const val EXTRA_ACCOUNT = "EXTRA_ACCOUNT"
        const val EXTRA_MONTH = "EXTRA_MONTH"

        const val MONTH_M_VALUE = "M"

        const val APPCODE_SAVINGS_ACCOUNT = 13
        private const val APPCODE_PRIVATE_LOAN = 9
        const val APPCODE_REVOLVING = 1
        private const val APPCODE_MORTGAGE = 7
        private const val APPCODE_DEBT_REFINANCING = 5

        /**
         * Order decides the target because the characteristics check runs before the savings
         * check. For example, appCode 7 goes to AccountDetailActivity2 whatever hasCharacteristics
         * is, and appCode 13 goes to AccountDetailActivity unless the first check matched. appCode
         * 9 without characteristics falls through to AccountActivity2.
         */
        fun createAccountIntent(context: Context, account: FundingAccount) = when {
            account.usesCharacteristicsScreen() ->
                AccountDetailActivity2.createIntent(context, account)

            account.appCode == APPCODE_SAVINGS_ACCOUNT ->
                AccountDetailActivity.createDetailIntent(
                    context,
                    account
                )

            else -> Intent(context, AccountActivity2::class.java)
                .also { it.putExtra(EXTRA_ACCOUNT, account) }
        }

        private fun FundingAccount.usesCharacteristicsScreen() =
            (hasCharacteristics && appCode == APPCODE_REVOLVING)
                    || (hasCharacteristics && appCode == APPCODE_PRIVATE_LOAN)
                    || appCode == APPCODE_MORTGAGE
                    || appCode == APPCODE_DEBT_REFINANCING
                    || with(AccountDetailActivity2) { usesCharacteristicsScreen() }
    }
}
