/*
 * Shows the result of a transaction security check and sets up its view from three flags in the
 * fragment arguments. When the transaction is confirmed and its details are present, it adds a
 * colored transaction summary at the top. When it is not confirmed and the user is not blocked, it
 * adds the fraud report element. It then sends a screen event whose name depends on the same
 * flags. When the user is blocked, going back disconnects the user instead of using the base
 * navigation. Args.createArguments writes the keys that the lazy fields read.
 */
package app.core;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import java.io.Serializable;
import java.util.Arrays;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class SecurityDetailFragment extends ConfirmationFragment {
    public static final Args args = new Args((byte) 0);
    /**
     * Each lazy field below reads its argument only when first needed, after the fragment has its
     * arguments, and holds null when there are no arguments.
     */
    private final Lazy transaction;
    private final Lazy isTransactionConfirmed;
    private final Lazy isUserBlocked;
    private final Lazy uniqueId;

    public SecurityDetailFragment() {
        Function0<TransactionDetails> transactionInitializer = () -> {
            Bundle arguments = this.getArguments();
            Serializable serializable;
            if (arguments != null) {
                serializable = arguments.getSerializable("EXTRA_TRANSACTION");
            } else {
                serializable = null;
            }
            // A value of any other type is treated as missing and gives null.
            return (TransactionDetails) (serializable instanceof TransactionDetails ? serializable : null);
        };
        Intrinsics.checkNotNullParameter(transactionInitializer, "initializer");
        this.transaction = (Lazy) LazyKt.lazy(transactionInitializer);
        Function0<Boolean> confirmedInitializer = () -> {
            Bundle arguments = this.getArguments();
            // getBoolean gives false for a missing key, so this is null only when the whole
            // argument bundle is absent.
            Boolean valueOf = arguments != null ? Boolean.valueOf(arguments.getBoolean("EXTRA_IS_TRANSACTION_CONFIRMED")) : null;
            return valueOf;
        };
        Intrinsics.checkNotNullParameter(confirmedInitializer, "initializer");
        this.isTransactionConfirmed = (Lazy) LazyKt.lazy(confirmedInitializer);
        Function0<Boolean> userBlockedInitializer = () -> {
            Bundle arguments = this.getArguments();
            Boolean valueOf = arguments != null ? Boolean.valueOf(arguments.getBoolean("EXTRA_IS_USER_BLOCKED")) : null;
            return valueOf;
        };
        Intrinsics.checkNotNullParameter(userBlockedInitializer, "initializer");
        this.isUserBlocked = (Lazy) LazyKt.lazy(userBlockedInitializer);
        Function0<String> uniqueIdInitializer = () -> {
            Bundle arguments = this.getArguments();
            String string = arguments != null ? arguments.getString("EXTRA_UNIQUE_ID") : null;
            return string;
        };
        Intrinsics.checkNotNullParameter(uniqueIdInitializer, "initializer");
        this.uniqueId = (Lazy) LazyKt.lazy(uniqueIdInitializer);
    }

    @Override
    public final int getSuccessAnimationRes() {
        return 2131755013;
    }

    @Override
    public final void navigateBack() {
        // Compares with TRUE, so both a false flag and a null flag from missing arguments lead to
        // the base navigateBack.
        if (Intrinsics.areEqual((Boolean) this.isUserBlocked.getValue(), Boolean.TRUE)) {
            AppSettings.disconnect(false, true);
        } else {
            super.navigateBack();
        }
    }

    public static final class Args {
        private Args() {}

        public Args(byte b) {
            this();
        }

        /**
         * Writes the same keys the lazy fields read; details and uniqueId may be null, and the
         * fields then give null too.
         */
        public static Bundle createArguments(TransactionDetails details, boolean isConfirmed, String uniqueId, boolean isUserBlocked) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("EXTRA_TRANSACTION", (Serializable) details);
            bundle.putBoolean("EXTRA_IS_TRANSACTION_CONFIRMED", isConfirmed);
            bundle.putBoolean("EXTRA_IS_USER_BLOCKED", isUserBlocked);
            bundle.putString("EXTRA_UNIQUE_ID", uniqueId);
            return bundle;
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // The summary is added only when the flag is TRUE and the details are present; it is
        // inserted at position 0, so it comes before the elements already there.
        if (Intrinsics.areEqual((Boolean) this.isTransactionConfirmed.getValue(), Boolean.TRUE)) {
            TransactionDetails value = (TransactionDetails) this.transaction.getValue();
            if (value != null) {
                TransactionsCell cell = new TransactionsCell(com.creatis_prod.bad.R.layout.re_organism_security_transactions_info_content_colored);
                TransactionsCell.CellFactory factory = TransactionsCell.CellFactory;
                // Builds one cell for each detail entry of the transaction from the given layout,
                // then attaches them all as children of the summary cell.
                Cell[] cells = TransactionsCell.CellFactory.createCells(com.creatis_prod.bad.R.layout.re_element_security_transaction_content_cell_colored, value);
                cell.addChildren(Arrays.copyOf(cells, cells.length));
                insertElement(cell, 0);
            }
        }
        // Needs both flags to be exactly FALSE, so missing arguments (null flags) skip the fraud
        // element, as does a blocked user.
        if (Intrinsics.areEqual((Boolean) this.isTransactionConfirmed.getValue(), Boolean.FALSE) && Intrinsics.areEqual((Boolean) this.isUserBlocked.getValue(), Boolean.FALSE)) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                FraudReportFragment.Companion fraudReport = FraudReportFragment.Companion;
                Intrinsics.checkNotNullExpressionValue(activity, "it");
                // The fraud element is inserted with a null position, unlike the summary above,
                // which is placed at position 0.
                insertElement(FraudReportFragment.Companion.showFraudDialog(activity, (String) this.uniqueId.getValue(), (TransactionDetails) this.transaction.getValue()), null);
            }
        }
        SecretKeyManager.KeyStoreHelper helper = SecretKeyManager.KeyStoreHelper;
        Boolean confirmed = (Boolean) this.isTransactionConfirmed.getValue();
        Boolean userBlocked = (Boolean) this.isUserBlocked.getValue();
        int screenNameRes;
        // Picks the screen name: confirmed gives the first resource; not confirmed and not blocked
        // gives the second; anything else, such as a blocked user or missing arguments, gives the
        // third.
        if (Intrinsics.areEqual(confirmed, (Object) true)) {
            screenNameRes = 2131821476;
        } else if (Intrinsics.areEqual(confirmed, (Object) false) && Intrinsics.areEqual(userBlocked, (Object) false)) {
            screenNameRes = 2131821477;
        } else {
            screenNameRes = 2131821378;
        }
        Analytics.buildScreenEventFromResources(screenNameRes, 2131821575, 2131821526);
    }

    @Override
    public final int getLayoutResId() {
        return com.creatis_prod.bad.R.layout.re_security_detail_confirmation;
    }
}
