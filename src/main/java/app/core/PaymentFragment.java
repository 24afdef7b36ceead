/*
 * Payment screen for one funding account. onCreate subscribes the payment-details stream for the
 * account taken from the arguments, and DetailStreamHandler then stores the Amounts and builds the
 * amount field. When the form validates, the keyboard is hidden and the typed amount is sent, in
 * the amount-due currency, as a card-payment request; ConfirmStreamHandler turns its result into
 * the confirmation screen. Validation failures show the first rule message on the amount field,
 * and the static accessors let the handler classes read and write this fragment's state.
 */
package app.core;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

@ScreenConfig(titleRes = 2131821437)
public final class PaymentFragment extends FormFragment {
    public static final Companion Companion = new Companion((byte) 0);

    /** Account passed in the fragment arguments, or null when missing or of another type. */
    final Lazy accountLazy = LazyKt.lazy(() -> {
        Bundle arguments = getArguments();
        Serializable serializable = arguments != null ? arguments.getSerializable("EXTRA_ACCOUNT") : null;
        return serializable instanceof FundingAccount ? (FundingAccount) serializable : null;
    });
    /**
     * Set by DetailStreamHandler when the details arrive; while it is null, no card-payment
     * request is sent because there is no currency.
     */
    private Amounts paymentDetail;
    /**
     * Both handlers are created on first use and reused for every subscription, including retries.
     */
    private final Lazy detailStreamLazy = LazyKt.lazy(new DetailStreamProvider(this));
    private final Lazy confirmStreamLazy = LazyKt.lazy(new ConfirmStreamProvider(this));
    /**
     * Created by DetailStreamHandler only when the expected amount is not negative.
     */
    FormTextInputItem amountForm = null;

    @Override // androidx.fragment.app.Fragment
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        HotStreamCache cache = HotStreamCache.INSTANCE;
        new AccountStreamService();
        // Subscribes the details stream with the shared DetailStreamHandler, whose onResult builds
        // the form.
        HotStreamCache.INSTANCE.subscribe(AccountStreamService.getPaymentDetailsStream((FundingAccount) this.accountLazy.getValue()), (ResultSink) ((DetailStreamHandler) this.detailStreamLazy.getValue()));
    }

    /**
     * The same subscription as onCreate; DetailRetryCallback uses it to reload after an error.
     */
    public static final void sendPaymentRequest(PaymentFragment fragment) {
        HotStreamCache cache = HotStreamCache.INSTANCE;
        new AccountStreamService();
        HotStreamCache.INSTANCE.subscribe(AccountStreamService.getPaymentDetailsStream((FundingAccount) fragment.accountLazy.getValue()), (ResultSink) ((DetailStreamHandler) fragment.detailStreamLazy.getValue()));
    }

    private final void sendAmountUpdate() {
        Double amount;
        RibSource amountField = this.amountForm;
        String currency = null;
        String amountText = amountField != null ? (String) amountField.getValue2() : null;
        // A comma is accepted as the decimal separator, so "12,50" parses to 12.5. Text that
        // cannot be parsed leaves amount null.
        if (amountText == null || (amount = StringsKt.toDoubleOrNull(StringsKt.replace(amountText, ",", ".", false))) == null) {
            amount = null;
        }
        Amounts detail = this.paymentDetail;
        if (detail != null) {
            Money amountDue = detail.getAmountDue();
            currency = amountDue != null ? amountDue.getCurrency() : null;
        }
        double doubleValue = amount != null ? amount.doubleValue() : 0.0d;
        String currencyCode = currency;
        // Both a parsed amount and the due currency are required, so text such as "abc" or missing
        // detail sends nothing.
        if (amount != null && currencyCode != null) {
            HotStreamCache cache = HotStreamCache.INSTANCE;
            new AccountStreamService();
            // The result goes to the lazily created ConfirmStreamHandler, which opens the
            // confirmation screen.
            HotStreamCache.INSTANCE.subscribe(AccountStreamService.getCardPaymentStream(getAccount(this), doubleValue, currencyCode), (ResultSink) getConfirmStreamHandler(this));
        }
    }

    @Override // app.core.FormFragment
    public final void onValid() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            KeyboardUtils.hideKeyboard(getView(), activity);
        }
        sendAmountUpdate();
    }

    @Override // app.core.FormFragment
    public final void onInvalidItems(List<? extends Rule> unmatchedRequirements) {
        Intrinsics.checkParameterIsNotNull(unmatchedRequirements, "unmatchedRequirements");
        // Looks for the first rule with a non-empty message; rules whose message is null or empty
        // are skipped.
        Iterator<? extends Rule> it = unmatchedRequirements.iterator();
        Rule firstWithMessage;
        while (true) {
            if (!it.hasNext()) {
                firstWithMessage = null;
                break;
            }
            Rule next = it.next();
            String message = next.errorMessage;
            boolean hasMessage = true;
            if (message == null || message.length() == 0) {
                hasMessage = false;
            }
            if (hasMessage) {
                firstWithMessage = next;
                break;
            }
        }
        // If no rule has a message, the field's current error is left unchanged.
        if (firstWithMessage != null) {
            TextInputFormItem amountItem = this.amountForm;
            if (amountItem != null) {
                amountItem.setError(firstWithMessage.errorMessage);
            }
        }
    }

    @Override // app.core.FormFragment
    public final void dismiss() {
        Activity activity = getActivity();
        if (activity != null) {
            // Closing goes through the activity's back handling.
            activity.onBackPressed();
        }
    }

    public PaymentFragment() {
    }

    /**
     * Static accessors used by the handler and callback classes to reach this fragment's state.
     */
    public static final FormTextInputItem getAmountForm(PaymentFragment fragment) {
        return fragment.amountForm;
    }

    public static final void refreshAmount(PaymentFragment fragment) {
        // Resends the current amount; ConfirmRetryCallback uses it as the confirmation retry.
        fragment.sendAmountUpdate();
    }

    public static final Amounts getPaymentDetail(PaymentFragment fragment) {
        return fragment.paymentDetail;
    }

    public static final void setPaymentDetail(PaymentFragment fragment, Amounts detail) {
        fragment.paymentDetail = detail;
    }

    public static final FundingAccount getAccount(PaymentFragment fragment) {
        return (FundingAccount) fragment.accountLazy.getValue();
    }

    public static final ConfirmStreamHandler getConfirmStreamHandler(PaymentFragment fragment) {
        return (ConfirmStreamHandler) fragment.confirmStreamLazy.getValue();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }
}
