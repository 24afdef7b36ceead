/*
 * Turns a chosen funding account into a new PaymentFragment. The account is stored under
 * EXTRA_ACCOUNT, the key PaymentFragment's account lookup reads, and the fragment is instantiated
 * through the application context. PecPaymentEntry uses the single shared instance as its factory.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.io.Serializable;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class PecAccountFragmentFactory extends Lambda<BaseFragment> implements Function1<FundingAccount, BaseFragment> {
    public static final PecAccountFragmentFactory INSTANCE = new PecAccountFragmentFactory();

    PecAccountFragmentFactory() {
        super(1);
    }

    @Override
    public final BaseFragment invoke(FundingAccount fundingAccount) {
        Intrinsics.checkParameterIsNotNull(fundingAccount, "account");
        // Builds the payment screen with the selected account as its argument
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_ACCOUNT", (Serializable) fundingAccount);
        // A fragment created without this key would find no account, and its account row would be
        // skipped.
        return (BaseFragment) Fragment.instantiate((Context) App.instance, PaymentFragment.class.getName(), bundle);
    }
}
