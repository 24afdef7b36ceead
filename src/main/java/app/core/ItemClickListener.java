/*
 * Click listener for one LoanProduct: it builds the account activity intent from the fragment's
 * context and starts it from that fragment.
 */
package app.core;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {
    private LoanProduct item;
    private ItemDetailFragment fragment;

    @Override
    public final void onClick(View v) {
        this.fragment.startActivity(
                AccountActivity3.AccountActivityLauncher.createIntent(this.fragment.getContext(), this.item));
    }

    ItemClickListener(LoanProduct item, ItemDetailFragment fragment) {
        this.item = item;
        this.fragment = fragment;
    }
}
