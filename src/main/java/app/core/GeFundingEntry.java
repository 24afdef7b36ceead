/*
 * Builds an account list, tagged "GE0" and titled with the localized funding-accounts string,
 * whose factory turns the chosen item into a FundingFragment carrying it as an argument.
 */
package app.core;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.creatis_prod.bad.R;

import java.io.Serializable;

public final class GeFundingEntry   extends AccountListFragmentBase {

    public GeFundingEntry() {
        super(

                it -> {
                    // opens the funding screen for the chosen account
                    Bundle bundle = new Bundle();
                    // The cast throws ClassCastException unless the chosen item is Serializable.
                    Serializable serializable = (Serializable) it;
                    bundle.putSerializable("FUNDING_ACCOUNT_EXTRA", serializable);
                    return (BaseFragment) Fragment.instantiate(App.getInstance(), FundingFragment.class.getName(), bundle);
                }, "GE0", App.getInstance().getString(R.string.fundingAccounts));
    }
}
