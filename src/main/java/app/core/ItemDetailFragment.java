/*
 * Widget fragment that shows a loan account inside the ItemWidgetFragment frame. It reads an
 * AccountHolder lazily from the EXTRA_ITEM_HOLDER argument and builds the base view. When the
 * holder's account is a LoanProduct, it binds the account with AccountDisplay and makes the view
 * open that account on click.
 */
package app.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class ItemDetailFragment extends ItemWidgetFragment {
    private final Lazy itemHolder$delegate;

    public ItemDetailFragment() {
        final class ItemHolderInitializer extends Lambda<AccountHolder> implements Function0<AccountHolder> {
            @Override
            public final AccountHolder invoke() {
                Bundle arguments = ItemDetailFragment.this.getArguments();
                // With no arguments the holder is null, which later leaves the view unbound.
                return (AccountHolder) (arguments != null ? arguments.getSerializable("EXTRA_ITEM_HOLDER") : null);
            }

            ItemHolderInitializer() {
                super(0);
            }
        }
        this.itemHolder$delegate = LazyKt.lazy(new ItemHolderInitializer());
    }

    @Override
    public final int getLayoutResId() {
        return com.creatis_prod.bad.R.layout.re_element_detail;
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base picks the frame layout from the ItemType; for MORE_BUTTON, that frame holds no
        // inner content.
        View view = super.createView(inflater, container, savedInstanceState);
        AccountHolder itemHolder = (AccountHolder) this.itemHolder$delegate.getValue();
        FundingAccount account;
        if (itemHolder != null) {
            account = itemHolder.getAccount();
        } else {
            account = null;
        }
        // Only LoanProduct accounts are shown. Any other account, or none, leaves the view
        // unbound and not clickable.
        LoanProduct accountDisplay = (LoanProduct) (account instanceof LoanProduct ? account : null);
        // Binding needs a ViewGroup. The plain View that the base creates when there is no
        // inflater is returned unbound.
        if (view instanceof ViewGroup && accountDisplay != null) {
            AccountDisplay.bind$default(new AccountDisplay(getContext(), accountDisplay), (ViewGroup) view, false, false, false, 14);
            view.setOnClickListener(new ItemClickListener(accountDisplay, this));
        }

        return view;
    }
}
