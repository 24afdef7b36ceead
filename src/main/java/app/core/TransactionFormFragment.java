/*
 * Shows a transaction waiting for validation and starts the security flow that validates it. The
 * fragment's arguments are read lazily. When EXTRA_SHOW_INAPP_TRANSACTION is true, the details
 * come from the in-app envelope; otherwise they come from EXTRA_TRANSACTION. onViewInflated builds
 * the screen into the holders that createView finds. Validating the form starts the security flow
 * with confirmation. Dismissing asks first through a dialog, and a confirm there starts the flow
 * without confirmation. A successful return from the security activity finishes the host activity.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.Lazy;
import kotlin.LazyKt;

@ScreenConfig(titleRes = 2131821478)
public final class TransactionFormFragment extends FormFragment {
    /**
     * Both holders are null until createView has run. Each use checks for null, so a missing
     * holder just means its elements are not added.
     */
    private ViewGroup bottomHolder;
    private ViewGroup contentHolder;
    /**
     * Each Lazy reads the arguments on its first getValue and keeps that result. Arguments changed
     * after that first read are not seen.
     */
    private final Lazy transaction;
    private final Lazy uniqueId;
    private final Lazy isInAppTransaction;
    private final Lazy inAppTransaction;
    private final Lazy channel;

    public TransactionFormFragment() {
        // In-app details are the envelope's transaction, or null without an envelope. Web details
        // come from EXTRA_TRANSACTION and are dropped when the value is not a TransactionDetails.
        Function0<TransactionDetails> transactionInitializer = () -> {
            Bundle arguments = this.getArguments();
            Serializable serializable;
            Serializable extra;
            // areEqual against true makes a null flag count as web. A null flag happens when the
            // fragment has no arguments.
            if (Intrinsics.areEqual(isInAppTransactionFlag(this), (Object) true)) {
                TransactionEnvelope transaction = getInAppTransaction(this);
                if (transaction != null) {
                    extra = transaction.getTransaction();
                } else {
                    extra = null;
                }
                serializable = extra;
            } else {
                if (arguments != null) {
                    extra = arguments.getSerializable("EXTRA_TRANSACTION");
                } else {
                    extra = null;
                }
                serializable = extra;
                if (!(serializable instanceof TransactionDetails)) {
                    serializable = null;
                }
            }
            return (TransactionDetails) serializable;
        };
        Intrinsics.checkNotNullParameter(transactionInitializer, "initializer");
        transaction = (Lazy) LazyKt.lazy(transactionInitializer);
        Function0<String> uniqueIdInitializer = () -> {
            Bundle arguments = this.getArguments();
            String string = arguments != null ? arguments.getString("EXTRA_UNIQUE_ID") : null;
            return string;
        };
        Intrinsics.checkNotNullParameter(uniqueIdInitializer, "initializer");
        uniqueId = (Lazy) LazyKt.lazy(uniqueIdInitializer);
        // getBoolean returns false for a missing key. So this is null only when there are no
        // arguments at all, and false when the key is absent.
        Function0<Boolean> inAppFlagInitializer = () -> {
            Bundle arguments = this.getArguments();
            Boolean valueOf = arguments != null ? Boolean.valueOf(arguments.getBoolean("EXTRA_SHOW_INAPP_TRANSACTION")) : null;
            return valueOf;
        };
        Intrinsics.checkNotNullParameter(inAppFlagInitializer, "initializer");
        isInAppTransaction = (Lazy) LazyKt.lazy(inAppFlagInitializer);
        Function0<TransactionEnvelope> inAppTransactionInitializer = () -> {
            Bundle arguments = this.getArguments();
            Object envelope = arguments != null ? arguments.getSerializable("EXTRA_SECURING_REQUEST_RESULT") : null;
            // A null value stays null, and a value of any other type becomes null, so the cast
            // below never throws.
            if (!(envelope != null ? envelope instanceof TransactionEnvelope : true)) {
                envelope = null;
            }
            return (TransactionEnvelope) envelope;
        };
        Intrinsics.checkNotNullParameter(inAppTransactionInitializer, "initializer");
        inAppTransaction = (Lazy) LazyKt.lazy(inAppTransactionInitializer);
        Function0<TransactionRequest.TransactionChannel> channelInitializer = () -> {
            Bundle arguments = this.getArguments();
            Object channel = arguments != null ? arguments.getSerializable("EXTRA_CHANNEL") : null;
            // Same filtering as for the envelope: null or a wrong type both give a null channel.
            if (!(channel != null ? channel instanceof TransactionRequest.TransactionChannel : true)) {
                channel = null;
            }
            return (TransactionRequest.TransactionChannel) channel;
        };
        Intrinsics.checkNotNullParameter(channelInitializer, "initializer");
        channel = (Lazy) LazyKt.lazy(channelInitializer);
    }

    /**
     * Static entry point for the dismiss dialog's listener to start the flow without confirmation.
     */
    public static final void startSecuringWithoutConfirmation(TransactionFormFragment fragment) {
        fragment.startSecurityProcess(false);
    }

    @Override
    public int getLayoutResId() {
        return com.creatis_prod.bad.R.layout.re_fragment_security_form_layout;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The holders are looked up only after the parent has inflated the layout.
        View view = super.createView(inflater, container, savedInstanceState);
        this.contentHolder = (ViewGroup) view.findViewById(com.creatis_prod.bad.R.id.parent_content_holder);
        this.bottomHolder = (ViewGroup) view.findViewById(com.creatis_prod.bad.R.id.bottom_holder);
        ViewGroup viewGroup = this.bottomHolder;
        if (viewGroup != null) {
            // A null bottom holder skips the background change rather than failing.
            viewGroup.setBackgroundResource(com.creatis_prod.bad.R.drawable.transparent);
        }
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 101 is the request code used by SecurityActivity.Launcher.start
        if (resultCode == Activity.RESULT_OK) {
            // Any other request code, or a result that is not OK, is passed to the parent class.
            if (requestCode == 101) {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                    return;
                }
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onValid() {
        startSecurityProcess(true);
    }

    @Override
    public void onInvalidItems(List<? extends Rule> unmatchedRequirements) {
        // Unmatched rules trigger nothing here beyond the null check on the list.
        Intrinsics.checkNotNullParameter(unmatchedRequirements, "unmatchedRequirements");
    }

    @Override
    public void onViewInflated() {
        // The content is cleared first, so calling this a second time rebuilds the screen instead
        // of appending a second copy.
        clearElements();
        ViewGroup viewGroup = this.contentHolder;
        if (viewGroup != null) {
            ViewExtensions.addElement(viewGroup, new ActionCell(ContextCompat.getDrawable(getContext(), com.creatis_prod.bad.R.drawable.re_ic_security_code), getString(2131822892), null, null, 12));
        }
        TransactionDetails value = (TransactionDetails) this.transaction.getValue();
        // The transaction cell is added only when details exist. Its child cells are built from
        // those details by the factory, then inserted as one element.
        if (value != null) {
            Cell cell = new TransactionsCell(com.creatis_prod.bad.R.layout.re_organism_security_transactions_info_content);
            TransactionsCell.CellFactory factory = TransactionsCell.CellFactory;
            Cell[] cells = TransactionsCell.CellFactory.createCells(com.creatis_prod.bad.R.layout.re_element_security_transaction_content_cell, value);
            cell.addChildren(Arrays.copyOf(cells, cells.length));
            insertElement(cell, null);
        }
        FragmentActivity activity = getActivity();
        // The fraud report element appears only when the flag is exactly false. Example: with no
        // arguments the flag is null, areEqual(null, false) is false, and the element is not
        // added. An in-app transaction, where the flag is true, also gets no fraud element.
        if (activity != null && Intrinsics.areEqual((Boolean) this.isInAppTransaction.getValue(), (Object) false)) {
            ViewGroup holder = this.bottomHolder;
            if (holder != null) {
                FraudReportFragment.Companion fraudReport = FraudReportFragment.Companion;
                Intrinsics.checkNotNullExpressionValue(activity, "it");
                ViewExtensions.addElement(holder, FraudReportFragment.Companion.showFraudDialog(activity, (String) uniqueId.getValue(), (TransactionDetails) transaction.getValue()));
            }
        }
        // ResourceUtils.getStringSafely supplies the two button labels.
        createButtons(ResourceUtils.getStringSafely(this, 2131822032), ResourceUtils.getStringSafely(this, 2131822047));
    }

    @Override
    public void dismiss() {
        final TransactionFormFragment fragment = this;
        // In this dialog, cancel only closes it, and dismiss does nothing. Confirm starts the
        // security flow without confirmation and then shows a message through the key store
        // helper.
        ResourceUtils.showDialogFragment(this, ValidateDialog.factory.create(ResourceUtils.getStringSafely(this, 2131823690), ResourceUtils.getStringSafely(this, 2131823689), ResourceUtils.getStringSafely(this, 2131822047), ResourceUtils.getStringSafely(this, 2131822028), new DialogListener() {
            @Override
            public void onDismiss(BaseDialog dialog) {
                Intrinsics.checkNotNullParameter(dialog, "dialog");
            }

            @Override
            public void onCancel(BaseDialog dialog) {
                Intrinsics.checkNotNullParameter(dialog, "dialog");
                dialog.dismiss();
            }

            @Override
            public void onConfirm(BaseDialog dialog) {
                Intrinsics.checkNotNullParameter(dialog, "dialog");
                TransactionFormFragment.startSecuringWithoutConfirmation(fragment);
                SecretKeyManager.KeyStoreHelper helper = SecretKeyManager.KeyStoreHelper;
                SecretKeyManager.KeyStoreHelper.showMessage(2131821350, 2131821478, 2131821526, 2131821575);
            }
        }), null);
    }

    /**
     * All lazy values are read here, so this is the point where any argument left unread is first
     * loaded. The process is IN_APP only when the flag is exactly true. A false or null flag both
     * give WEB.
     */
    private void startSecurityProcess(boolean isConfirmed) {
        SecurityActivity.Launcher launcher = SecurityActivity.launcher;
        SecurityActivity.Launcher.start(this, isConfirmed, (String) this.uniqueId.getValue(), (TransactionDetails) this.transaction.getValue(), (TransactionEnvelope) this.inAppTransaction.getValue(), (TransactionRequest.TransactionChannel) this.channel.getValue(), Intrinsics.areEqual((Boolean) this.isInAppTransaction.getValue(), true) ? TransactionProcess.IN_APP : TransactionProcess.WEB);
    }

    /**
     * Static accessor that the transaction initializer uses to reach the lazily read envelope.
     */
    public static final TransactionEnvelope getInAppTransaction(TransactionFormFragment fragment) {
        return (TransactionEnvelope) fragment.inAppTransaction.getValue();
    }

    /**
     * Returns the raw flag, which can be null. Callers compare it with areEqual instead of
     * unboxing it.
     */
    public static final Boolean isInAppTransactionFlag(TransactionFormFragment fragment) {
        return (Boolean) fragment.isInAppTransaction.getValue();
    }
}
