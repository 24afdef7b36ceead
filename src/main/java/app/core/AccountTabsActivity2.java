/*
 * Tabbed account activity for one LoanProduct. Its launcher builds the tab list from the account
 * and puts the account in the intent under "EXTRA_ACCOUNT"; the lazy account field reads it back
 * on first use. Each page selection looks up the fragment being shown, turns its type into a
 * screen name and sends a screen view through SendScreenViewAction with the account's product
 * code. On every resume the account goes to FragmentNavigator, and when its contract details allow
 * both zeroing and PCB zeroing, the pager moves to index 2.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.creatis_prod.bad.R;
import com.ei.controls.activities.ReTabsFragmentActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class AccountTabsActivity2 extends TabsActivity {
    public static final AccountTabsActivity2.AccountTabsLauncher launcher = new AccountTabsActivity2.AccountTabsLauncher((byte) 0);
    /**
     * Lazy value computed once on first access and shared by onPostResume, getAccount and the page
     * listener.
     */
    private final Lazy account = (Lazy) LazyKt.lazy(new AccountInitializer());
    /**
     * Created once per activity; getPageChangeListener returns this same instance every time.
     */
    private final ViewPager.SimpleOnPageChangeListener pageChangeListener2 = (ViewPager.SimpleOnPageChangeListener) (new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public final void onPageSelected(int position) {
            ViewPager viewPager = AccountTabsActivity2.this.getViewPager();
            String screenName = null;
            // The cast assumes the pager's adapter is a TabPagerAdapter, and any other adapter
            // type throws ClassCastException. A missing pager or adapter leaves the fragment null.
            TabPagerAdapter adapter = (TabPagerAdapter) (viewPager != null ? viewPager.getAdapter() : null);
            Fragment fragment;
            if (adapter != null) {
                fragment = adapter.findFragmentAt(position);
            } else {
                fragment = null;
            }

            // Only these three fragment types give a screen name; any other fragment leaves it
            // null, and then no screen view is sent.
            if (fragment instanceof CreditDetailFragment) {
                screenName = App.application.getString(2131821425);
                Intrinsics.checkNotNullExpressionValue(screenName, "EIApplication.getApplication().getString(res)");
            } else if (fragment instanceof TransactionsFragment) {
                screenName = App.application.getString(R.string.key_event_category_operations);
                Intrinsics.checkNotNullExpressionValue(screenName, "EIApplication.getApplication().getString(res)");
            } else if (fragment instanceof CreditZeroingFragment) {
                screenName = App.application.getString(R.string.key_event_category_credit_zeroing);
                Intrinsics.checkNotNullExpressionValue(screenName, "EIApplication.getApplication().getString(res)");
            }

            AnalyticsHelper.Tracker tracker = AnalyticsHelper.instance;
            // Null when the account is missing or has neither a product code nor a product type,
            // which also stops the screen view.
            String productCode = AnalyticsHelper.Tracker.getProductCode(AccountTabsActivity2.getAccount(AccountTabsActivity2.this));
            Function2<String, String, Unit> block = (Function2) SendScreenViewAction.INSTANCE;
            Intrinsics.checkNotNullParameter(block, "block");
            // Both values must be non-null because SendScreenViewAction rejects null arguments.
            if (screenName != null && productCode != null) {
                block.invoke(screenName, productCode);
            }

        }
    });

    public AccountTabsActivity2() {
        super(null, 0, 3);
    }

    @Override
    public final ViewPager.SimpleOnPageChangeListener getPageChangeListener() {
        return this.pageChangeListener2;
    }

    @Override
    public final void onPostResume() {
        super.onPostResume();
        LoanProduct loanProduct;
        // The Lazy returns the same object on each getValue, so the repeated reads below all see
        // one account.
        if ((loanProduct = (LoanProduct) this.account.getValue()) != null) {
            FragmentNavigator.navigateTo(this, loanProduct);
        }

        loanProduct = (LoanProduct) this.account.getValue();
        if (loanProduct != null) {
            ContractDetails sep = loanProduct.getSep();
            // Index 2 is selected only when both hasZeroing and canDoPCBZeroing are true; a null
            // pager skips the move.
            if (sep != null && sep.getHasZeroing()) {
                loanProduct = (LoanProduct) this.account.getValue();
                if (loanProduct != null) {
                    sep = loanProduct.getSep();
                    if (sep != null && sep.getCanDoPCBZeroing()) {
                        ViewPager viewPager = this.getViewPager();
                        if (viewPager != null) {
                            viewPager.setCurrentItem(2);
                        }
                    }
                }
            }
        }
    }

    /**
     * Static accessor that lets the anonymous page listener reach the lazy account.
     */
    public static final LoanProduct getAccount(AccountTabsActivity2 activity) {
        return (LoanProduct) activity.account.getValue();
    }

    public static final class AccountTabsLauncher {
        private AccountTabsLauncher() {
        }

        public static Intent createIntent(Context context, LoanProduct account) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(account, "account");
            Bundle bundle = new Bundle();
            Intrinsics.checkNotNullParameter(bundle, "$this$withSerializableExtra");
            String key = "EXTRA_ACCOUNT";
            Intrinsics.checkNotNullParameter(key, "key");
            bundle.putSerializable("EXTRA_ACCOUNT", (Serializable) account);
            // Tab order is fixed: account first, transactions next, zeroing last. Example: an
            // empty webid with zeroing enabled gives two tabs, account then zeroing; a non-empty
            // webid without zeroing gives account then transactions.
            ArrayList tabs = new ArrayList();
            Collection tabCollection = (Collection) tabs;
            Object tabCreator = ReTabsFragmentActivity.ReTab.CREATOR;
            String label = App.application.getString(R.string.label_account);
            Intrinsics.checkNotNullExpressionValue(label, "EIApplication.getApplication().getString(res)");
            // The same bundle object is passed to every tab and to the intent factory, so each tab
            // fragment finds the account under the same key.
            tabCollection.add(new ReTabsFragmentActivity.ReTab(CreditDetailFragment.class, label, bundle));
            CharSequence webid = (CharSequence) account.webid;
            if (webid != null && webid.length() != 0) {
                label = App.application.getString(R.string.label_transactions);
                Intrinsics.checkNotNullExpressionValue(label, "EIApplication.getApplication().getString(res)");
                tabCollection.add(new ReTabsFragmentActivity.ReTab(TransactionsFragment.class, label, bundle));
            }

            ContractDetails sep = account.getSep();
            if (sep != null && sep.getHasZeroing()) {
                label = App.application.getString(R.string.label_credit_zeroing);
                Intrinsics.checkNotNullExpressionValue(label, "EIApplication.getApplication().getString(res)");
                tabCollection.add(new ReTabsFragmentActivity.ReTab(CreditZeroingFragment.class, label, bundle));
            }

            return ReTabsFragmentActivity.IntentFactory.createIntent(context, AccountTabsActivity2.class, tabs, bundle);
        }

        public AccountTabsLauncher(byte marker) {
            this();
        }
    }

    private final class AccountInitializer extends Lambda<LoanProduct> implements Function0<LoanProduct> {
        @Override
        public final LoanProduct invoke() {
            Intent intent = AccountTabsActivity2.this.getIntent();
            Serializable serializableExtra;
            if (intent != null) {
                serializableExtra = intent.getSerializableExtra("EXTRA_ACCOUNT");
            } else {
                serializableExtra = null;
            }

            // A missing intent, a missing extra or a non-LoanProduct value all give null.
            return (LoanProduct) (serializableExtra instanceof LoanProduct ? serializableExtra : null);
        }

        AccountInitializer() {
            super(0);
        }
    }
}
