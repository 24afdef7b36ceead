/*
 * Opens the confirmation screen when a card-payment request succeeds. onResult reads the typed
 * amount and the amount-due currency from the payment fragment, takes the CardPayment out of the
 * response, and passes all three to FragmentNavigator.safeLet together with
 * ConfirmFragmentFactory. The factory puts the account, amount, payment and payment detail into
 * arguments, instantiates CardPaymentFormFragment and replaces the current fragment with it.
 * Errors, loading and empty results go to the handlers given to the base constructor.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.Serializable;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class ConfirmStreamHandler extends StreamHandler {
    final ConfirmStreamProvider owner;

    ConfirmStreamHandler(ConfirmStreamProvider provider, ResultHandler resultHandler, LoadingHandler loadingHandler, EmptyStateMatcher matcher) {
        super(resultHandler, loadingHandler, matcher);
        this.owner = provider;
    }

    @Override // app.core.StreamHandler
    public final void onResult(EntityId streamEntry, ReactiveStreamSuccess result) {
        Intrinsics.checkParameterIsNotNull(streamEntry, "streamEntry");
        Intrinsics.checkParameterIsNotNull(result, "result");
        RibSource amountField = PaymentFragment.getAmountForm(owner.paymentFragment);
        Double amount = null;
        String amountText = amountField != null ? (String) amountField.getValue2() : null;
        if (amountText != null) {
            // Parses the amount the same way as PaymentFragment.sendAmountUpdate: the comma
            // becomes a dot, so "99,9" gives 99.9, and text that cannot be parsed gives null.
            amount = StringsKt.toDoubleOrNull(StringsKt.replace(amountText, ",", ".", false));
        }
        // The currency comes from the amount due in the detail that DetailStreamHandler stored
        // earlier, not from the account.
        Amounts detail = PaymentFragment.getPaymentDetail(owner.paymentFragment);
        String currency = null;
        if (detail != null) {
            Money amountDue = detail.getAmountDue();
            if (amountDue != null) {
                currency = amountDue.getCurrency();
            }
        }
        Object response = result.getResponse();
        ItemResponse itemResponse = response instanceof ItemResponse ? (ItemResponse) response : null;
        CardPayment payment = null;
        if (itemResponse != null) {
            Object objects = itemResponse.objects;
            if (objects == null) {
                // A null objects field throws here instead of reaching the factory.
                Intrinsics.throwUninitializedPropertyAccessException("objects");
            }
            payment = (CardPayment) objects;
        }
        // Amount, currency and payment are passed to safeLet together with the factory that builds
        // the confirmation screen.
        FragmentNavigator.safeLet(amount, currency, payment, new ConfirmFragmentFactory());
    }

    /**
     * Builds CardPaymentFormFragment as the confirmation screen and commits it. Returns null when the
     * fragment is not attached to an AppCompatActivity.
     */
    public final class ConfirmFragmentFactory extends Lambda implements Function3 {
        ConfirmFragmentFactory() {
            super(3);
        }

        @Override
        public final Object invoke(Object amount, Object currency, Object payment) {
            // Bridge for Function3; the amount arrives boxed and is unboxed to a double here.
            return invoke(((Number) amount).doubleValue(), (String) currency, (CardPayment) payment);
        }

        public final Fragment invoke(double amount, String currency, CardPayment payment) {
            Intrinsics.checkParameterIsNotNull(currency, "currency");
            Intrinsics.checkParameterIsNotNull(payment, "payment");
            Fragment fragment = owner.paymentFragment;
            Intrinsics.checkParameterIsNotNull(fragment, "$this$getAppCompatActivity");
            // getActivity is null for a detached fragment, which also leads to the null return
            // below.
            FragmentActivity activity = fragment.getActivity();
            if (!(activity instanceof AppCompatActivity)) {
                activity = null;
            }
            AppCompatActivity appCompatActivity = (AppCompatActivity) activity;
            if (appCompatActivity == null) {
                return null;
            }
            CardPaymentFormFragment.Companion paymentCompanion = CardPaymentFormFragment.Companion;
            FundingAccount value = PaymentFragment.getAccount(owner.paymentFragment);
            // The typed number is rebuilt as Money in the amount-due currency, so a typed "12,50"
            // becomes Money(12.5, that currency).
            Money amount2 = new Money(amount, currency);
            Amounts paymentDetail = PaymentFragment.getPaymentDetail(owner.paymentFragment);
            Intrinsics.checkParameterIsNotNull(amount2, "amount");
            Intrinsics.checkParameterIsNotNull(payment, "payment");
            BaseFragment.Companion baseCompanion = BaseFragment.Companion;


            // Each extra is stored under a fixed key; the Intrinsics checks only guard the
            // receiver and key against null.
            Bundle arguments = new Bundle();
            Intrinsics.checkParameterIsNotNull(arguments, "$this$withSerializableExtra");
            Intrinsics.checkParameterIsNotNull("EXTRA_ACCOUNT", "key");
            arguments.putSerializable("EXTRA_ACCOUNT", value);

            // Money goes into the bundle through its Serializable type.
            Serializable serializable = amount2;
            Intrinsics.checkParameterIsNotNull(arguments, "$this$withSerializableExtra");
            Intrinsics.checkParameterIsNotNull("EXTRA_AMOUNT", "key");
            arguments.putSerializable("EXTRA_AMOUNT", serializable);

            Intrinsics.checkParameterIsNotNull(arguments, "$this$withSerializableExtra");
            Intrinsics.checkParameterIsNotNull("EXTRA_PAYMENT", "key");
            arguments.putSerializable("EXTRA_PAYMENT", payment);

            Intrinsics.checkParameterIsNotNull(arguments, "$this$withSerializableExtra");
            Intrinsics.checkParameterIsNotNull("EXTRA_PAYMENT_DETAIL", "key");
            arguments.putSerializable("EXTRA_PAYMENT_DETAIL", paymentDetail);
            // No additional information is passed: the string extra is stored as null and the
            // subscribing flag as false.
            String additionalInfos = null;
            Intrinsics.checkParameterIsNotNull(arguments, "$this$withStringExtra");
            Intrinsics.checkParameterIsNotNull("EXTRA_ADDITIONAL_INFOS", "key");
            arguments.putString("EXTRA_ADDITIONAL_INFOS", additionalInfos);
            Intrinsics.checkParameterIsNotNull(arguments, "$this$withBooleanExtra");
            Intrinsics.checkParameterIsNotNull("EXTRA_IS_SUBSCRIBING", "key");
            arguments.putBoolean("EXTRA_IS_SUBSCRIBING", false);
            Intrinsics.checkParameterIsNotNull(CardPaymentFormFragment.class, "fragClass");
            // Created through the application context with the bundle as its arguments, then cast
            // to BaseFragment.
            Fragment overlay = (BaseFragment) Fragment.instantiate((Context) App.instance, CardPaymentFormFragment.class.getName(), arguments);
            // The value returned by replaceFragment becomes the factory's result.
            return FragmentNavigator.replaceFragment(appCompatActivity, overlay, null, true, null, 0, 26);
        }
    }
}
