package app.core;

import android.content.Context;
import android.content.Intent;

/**
 * Shows the bank details (RibIbanFragment) of one account on a screen of their own, when the RIB
 * list is not hosted where the details can be pushed in place.
 */
public final class IbanDetailActivity extends SingleFragmentActivity6 {
    public IbanDetailActivity() {
        super(RibIbanFragment.class, null, 0, 6);
    }

    public static Intent newIntent(Context context, String webId, String accountName, String accountOwner) {
        return SingleFragmentActivity6.Companion.createIntent$default(context, IbanDetailActivity.class, null, null,
                RibIbanFragment.Factory.createArguments(webId, accountName, accountOwner));
    }
}
