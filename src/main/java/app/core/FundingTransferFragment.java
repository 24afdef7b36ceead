/*
 * Shows a confirmation form for a funding transfer and submits it to a stream service. Account,
 * payment type, details and amount are read lazily from the fragment arguments. onViewInflated
 * builds the form rows and buttons from them, and onValid or the error retry calls submitPayment,
 * which subscribes the funding process stream with the lazily built result callback. The lazies
 * resolve on first use, so the arguments must be set before the view is inflated or a payment is
 * sent.
 */
package app.core;

import android.app.Activity;
import android.os.Bundle;

import java.io.Serializable;
import java.util.List;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

public final class FundingTransferFragment extends FormFragment {
    public static final Companion COMPANION = new Companion((byte) 0);

    /**
     * Each Lazy runs its initializer on the first getValue and then keeps that value, so later
     * changes to the arguments are not seen.
     */
    private final Lazy account$delegate;
    private final Lazy paymentType$delegate;
    private final Lazy details$delegate;
    private final Lazy amount$delegate;
    /**
     * Built by FundingCallbacks, which ties the success and failure handlers to this fragment.
     */
    private final Lazy callbacks$delegate;

    public FundingTransferFragment() {
        // Returns null when there are no arguments or when the stored value is not a
        // FundingAccount; a null account stops submitPayment from sending anything.
        final class AccountInitializer extends Lambda<FundingAccount> implements Function0<FundingAccount> {
            @Override
            public final FundingAccount invoke() {
                Bundle arguments = FundingTransferFragment.this.getArguments();
                Serializable serializable;
                if (arguments != null) {
                    serializable = arguments.getSerializable("FUNDING_ACCOUNT_EXTRA");
                } else {
                    serializable = null;
                }
                return (FundingAccount) (serializable instanceof FundingAccount ? serializable : null);
            }

            AccountInitializer() {
                super(0);
            }
        }
        this.account$delegate = LazyKt.lazy(new AccountInitializer());

        // Uses the same null-on-missing pattern for the payment method. A null result makes
        // submitPayment fall back to ACCOUNT and makes onViewInflated use the non-account label.
        final class PaymentTypeInitializer extends Lambda<WebserviceRequest.PaymentMethod>
                implements Function0<WebserviceRequest.PaymentMethod> {
            @Override
            public final WebserviceRequest.PaymentMethod invoke() {
                Bundle arguments = FundingTransferFragment.this.getArguments();
                Serializable serializable;
                if (arguments != null) {
                    serializable = arguments.getSerializable("FUNDING_PAYMENT_TYPE_EXTRA");
                } else {
                    serializable = null;
                }
                return (WebserviceRequest.PaymentMethod) (serializable instanceof WebserviceRequest.PaymentMethod
                        ? serializable : null);
            }

            PaymentTypeInitializer() {
                super(0);
            }
        }
        this.paymentType$delegate = LazyKt.lazy(new PaymentTypeInitializer());

        // A null result skips the details block in onViewInflated and leaves the amount currency,
        // the amount label and the beneficiary null.
        final class DetailsInitializer extends Lambda<CreditFinancementData>
                implements Function0<CreditFinancementData> {
            @Override
            public final CreditFinancementData invoke() {
                Bundle arguments = FundingTransferFragment.this.getArguments();
                Serializable serializable;
                if (arguments != null) {
                    serializable = arguments.getSerializable("FUNDING_DETAILS_EXTRA");
                } else {
                    serializable = null;
                }
                return (CreditFinancementData) (serializable instanceof CreditFinancementData ? serializable : null);
            }

            DetailsInitializer() {
                super(0);
            }
        }
        this.details$delegate = LazyKt.lazy(new DetailsInitializer());

        final class AmountInitializer extends Lambda<Money> implements Function0<Money> {
            @Override
            public final Money invoke() {
                Bundle arguments = FundingTransferFragment.this.getArguments();
                // A missing bundle gives 0.0, and Bundle.getDouble also returns 0.0 for an absent
                // key, so a new Money is always built, even with no amount passed.
                double amount = arguments != null ? arguments.getDouble("FUNDING_AMOUNT_EXTRA") : 0.0;
                // Reading the details here also resolves their lazy. For example, an amount of
                // 150.0 with a minimum amount in EUR gives Money(150.0, EUR), and with no details
                // it gives Money(150.0, null).
                CreditFinancementData details = FundingTransferFragment.getDetails(FundingTransferFragment.this);
                Money amountMin;
                String currency;
                // The currency is taken from the minimum amount of the funding details
                if (details != null && (amountMin = details.getAmountMin()) != null) {
                    currency = amountMin.getCurrency();
                } else {
                    currency = null;
                }
                return new Money(amount, currency);
            }

            AmountInitializer() {
                super(0);
            }
        }
        this.amount$delegate = LazyKt.lazy(new AmountInitializer());
        // FundingCallbacks is itself a Function0, so the result callback is only built the first
        // time submitPayment asks for it.
        this.callbacks$delegate = LazyKt.lazy(new FundingCallbacks(this));
    }

    /**
     * Static bridge that FundingErrorHandler uses to reach the private submitPayment, so a failed
     * submission is sent again.
     */
    public static final void submitFromCallback(FundingTransferFragment fragment) {
        fragment.submitPayment();
    }

    @Override
    public final void onViewInflated() {
        super.onViewInflated();
        // When details are present, the shared funding details block is shown first; the account
        // passed with it may be null.
        CreditFinancementData details = (CreditFinancementData) this.details$delegate.getValue();
        if (details != null) {
            FundingFragment.Companion.showFundingDetails(this, (FundingAccount) this.account$delegate.getValue(), details);
        }

        // The target is read through the same details lazy. Missing details or a null target give
        // an empty string.
        CreditFinancementData targetDetails = (CreditFinancementData) this.details$delegate.getValue();
        String target;
        if ((targetDetails != null ? targetDetails.getTarget() : null) != null) {
            CreditFinancementData currentDetails = (CreditFinancementData) this.details$delegate.getValue();
            target = currentDetails != null ? currentDetails.getTarget() : null;
        } else {
            target = "";
        }

        String targetLabel;
        // With ACCOUNT, the label is a resource string, a space and the target; for example,
        // target 1234 gives that string followed by " 1234". Any other method, including null,
        // uses a second resource string on its own.
        if ((WebserviceRequest.PaymentMethod) this.paymentType$delegate.getValue() == WebserviceRequest.PaymentMethod.ACCOUNT) {
            StringBuilder builder = new StringBuilder();
            builder.append(this.getString(2131822121));
            builder.append(" ");
            builder.append(target);
            targetLabel = builder.toString();
        } else {
            targetLabel = this.getString(2131822117);
        }

        // Rows are inserted in order: a spacer, the target row and then the amount row, followed
        // by the two buttons.
        insertElement(new FormSpacerItem(true, 0, 5), null);
        insertElement(new CharacteristicCell(getString(2131822123), targetLabel), null);
        CreditFinancementData labelDetails = (CreditFinancementData) this.details$delegate.getValue();
        String amountLabel = labelDetails != null ? labelDetails.getAmountLabel() : null;
        Money amount = (Money) this.amount$delegate.getValue();
        // AmountInitializer returns a Money in every case, so the row shows the amount formatted
        // with its sign; the label next to it is null when there are no details.
        String formatted = amount != null ? amount.format(Money.SIGNED_AMOUNT_FORMATTER) : null;
        insertElement(new CharacteristicCell(amountLabel, formatted), null);
        createButtons(getString(2131822032), getString(2131822048));
    }

    @Override
    public final void onValid() {
        submitPayment();
    }

    @Override
    public final void dismiss() {
        // Leaving goes through the activity's back handling and does nothing when the fragment is
        // detached.
        Activity activity = getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    /**
     * The amount is kept as a boxed Double so that a missing Money can block the call below.
     */
    private final void submitPayment() {
        FundingAccount fundingAccount = (FundingAccount) this.account$delegate.getValue();
        Money fundingAmount = (Money) this.amount$delegate.getValue();
        Double amountValue;
        if (fundingAmount != null) {
            amountValue = fundingAmount.getAmount();
        } else {
            amountValue = null;
        }

        // Function2 that sends the request. It reads the payment type and the details only when
        // invoked.
        final class PaymentSubmitter extends Lambda implements Function2 {
            @Override
            public final Object invoke(Object first, Object second) {
                invoke((FundingAccount) first, ((Number) second).doubleValue());
                return Unit.INSTANCE;
            }

            public final void invoke(FundingAccount account, double amount) {
                new AccountStreamService();
                WebserviceRequest.PaymentMethod paymentType = FundingTransferFragment.getPaymentType(FundingTransferFragment.this);
                // A missing payment type defaults to ACCOUNT, the same value that makes
                // onViewInflated show the account target.
                WebserviceRequest.PaymentMethod processType = paymentType == null ? WebserviceRequest.PaymentMethod.ACCOUNT : paymentType;
                CreditFinancementData details = FundingTransferFragment.getDetails(FundingTransferFragment.this);
                String beneficiary = details != null ? details.getCheckBeneficiary() : null;
                // The stream is requested in EXECUTION validation mode with the beneficiary from
                // the details, or null. Its results go to the lazily built FundingResultCallback.
                HotStreamCache.INSTANCE.subscribe(
                        AccountStreamService.getFundingProcessStream(account, processType, amount, beneficiary, WebserviceRequest.ValidationMode.EXECUTION),
                        FundingTransferFragment.getCallbacks(FundingTransferFragment.this));
            }

            PaymentSubmitter() {
                super(2);
            }
        }

        Function2<FundingAccount, Double, Unit> block = new PaymentSubmitter();
        // The payment is only sent once both the account and the amount are known
        if (fundingAccount != null && amountValue != null) {
            block.invoke(fundingAccount, amountValue);
        }
    }

    /**
     * Static accessors that AmountInitializer, PaymentSubmitter and FundingErrorHandler's path use
     * to reach the private lazies.
     */
    public static final CreditFinancementData getDetails(FundingTransferFragment fragment) {
        return (CreditFinancementData) fragment.details$delegate.getValue();
    }

    public static final FundingResultCallback getCallbacks(FundingTransferFragment fragment) {
        return (FundingResultCallback) fragment.callbacks$delegate.getValue();
    }

    public static final WebserviceRequest.PaymentMethod getPaymentType(FundingTransferFragment fragment) {
        return (WebserviceRequest.PaymentMethod) fragment.paymentType$delegate.getValue();
    }

    /**
     * Invalid items are ignored: nothing is shown and no payment is sent.
     */
    @Override
    public final void onInvalidItems(List<? extends Rule> unmatchedRequirements) {
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }
}
