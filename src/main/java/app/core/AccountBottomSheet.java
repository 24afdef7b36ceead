/*
 * Builds a quick-access bottom sheet for one funding account passed under EXTRA_ACCOUNT. When
 * FragmentNavigator.canCheckAll accepts the account, a check-all entry goes first in the shared
 * header. The sheet then either lets QuickAccessBottomSheet append its entries or inflates the
 * header alone. Tapping check-all goes through AccountActionClickListener, which hands the
 * activity and account to SetResultAction so the activity's result carries
 * OperationType.CHECK_ALL, and then dismisses the sheet.
 */
package app.core;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class AccountBottomSheet extends QuickAccessBottomSheet {

    // Lazily reads the account argument; the lock defaults to the lazy value itself.
    final Lazy account = (Lazy) LazyKt.lazy((new Function0<FundingAccount>() {
        @Override
        public final FundingAccount invoke() {
            Bundle arguments = AccountBottomSheet.this.getArguments();
            if (arguments != null) {
                // Yields null when the bundle has no such key, and a null account means no
                // check-all entry is added.
                return (FundingAccount) arguments.getSerializable("EXTRA_ACCOUNT");
            }
            return null;
        }
    }));

    public static final AccountBottomSheetFactory factory2 = new AccountBottomSheetFactory((byte) 0);

    public static final class AccountBottomSheetFactory {

        private AccountBottomSheetFactory() {
        }

        public AccountBottomSheetFactory(byte marker) {
            this();
        }
    }

    @Override
    public final View createContentView() {
        ListCellItem listCellItem = new ListCellItem(getString(com.creatis_prod.bad.R.string.quick_access_title));
        // Setting header before the superclass call matters: QuickAccessBottomSheet creates its
        // own header only when this field is null, so the check-all child added here stays as the
        // first row.
        this.header = listCellItem;
        FundingAccount account = (FundingAccount) this.account.getValue();
        if (account != null && FragmentNavigator.canCheckAll(account)) {
            Cell cell = this.header;
            String label = getString(2131823364);
            final Drawable drawable = ContextCompat.getDrawable(App.application, com.creatis_prod.bad.R.drawable.re_ic_check_all);
            final AccountActionClickListener operationListener = new AccountActionClickListener(OperationType.CHECK_ALL);
            cell.addChildren((Cell) new StatefulBottomSheetItem(label, drawable, (View.OnClickListener) operationListener));
        }
        // With the flag on, the superclass appends its entries to this same header and inflates
        // it; otherwise only the header and the optional check-all row are shown.
        if (FeatureGate.isIrccEnabled(Boolean.TRUE)) {
            return super.createContentView();
        }
        Cell cell = this.header;
        LayoutInflater from = LayoutInflater.from(getContext());
        return cell.inflate(from, null);
    }

    public final class AccountActionClickListener implements View.OnClickListener {
        final OperationType action;
        private AccountBottomSheet owner;

        @Override
        public final void onClick(View view) {
            Function2<FragmentActivity, FundingAccount, Unit> runnableAction;
            // The result is set only when both the host activity and the account exist; the sheet
            // is dismissed either way.
            FragmentActivity fragmentActivity = this.owner.getActivity();
            FundingAccount selectedAccount = (FundingAccount) this.owner.account.getValue();
            runnableAction = (Function2<FragmentActivity, FundingAccount, Unit>) (Function2) (new SetResultAction(this));
            if (fragmentActivity != null) {
                if (selectedAccount != null) {
                    runnableAction.invoke(fragmentActivity, selectedAccount);
                }
            }
            this.owner.dismiss();
        }

        public AccountActionClickListener(OperationType action) {
            this.owner = AccountBottomSheet.this;
            this.action = action;
        }
    }
}
