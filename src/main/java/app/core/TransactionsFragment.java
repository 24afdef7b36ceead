/*
 * Operations list for one LoanProduct, read lazily from the fragment's "EXTRA_ACCOUNT" argument.
 * When the view is inflated, the fragment subscribes the account's operations stream through
 * HotStreamCache to a TransactionsLoader. The loader drives an error dialog with a reload action,
 * a shimmer loading layout, and an empty state decided by EmptyOperationsPredicate. It sorts the
 * results and calls showGroupedItems, which builds date-header and operation rows; createHolder
 * creates the matching views.
 */
package app.core;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.creatis_prod.bad.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class TransactionsFragment extends FloatingActionFragment {
    private final Lazy account = (Lazy) LazyKt.lazy(new AccountInitializer());
    private final StreamHandler transactionsController = (StreamHandler) (new TransactionsLoader(this,
            (ResultHandler) new ErrorDialogController((Fragment) this, (Function1) new ReloadAction()),
            (LoadingHandler) new LayoutFragmentLauncher((Fragment) this, R.layout.re_molecule_credit_operations_shimmer),
            (EmptyStateMatcher) new EmptyStateController((Fragment) this, (Function2) EmptyOperationsPredicate.INSTANCE,
                    null, null, null, 28)));

    /**
     * Static so that ReloadAction, an inner class, can restart the load after an error.
     */
    public static final void reloadTransactions(TransactionsFragment fragment) {
       fragment.loadTransactions();
    }

    @Override
    public final void onViewInflated() {
        super.onViewInflated();
        // Loads on every inflation, so a recreated view subscribes again.
        this.loadTransactions();
    }

    private final void loadTransactions() {
        LoanProduct loanProduct = (LoanProduct) this.account.getValue();
        // Without an account nothing is subscribed, so no loading, error or list state is shown.
        if (loanProduct != null) {
            HotStreamCache cache = HotStreamCache.INSTANCE;
            HotStreamCache.INSTANCE.subscribe(new GecAccountStreams().operationsStream(loanProduct), (ResultSink) this.transactionsController);
        }
    }

    @Override
    public final BindableItemView createHolder(int id) {
        // The header id gives a DateSubheader; every other id, including -5501 used for operation
        // rows, gives a KeyValueDetailListView.
        return id != 0xfffffa24 ? (BindableItemView) (new KeyValueDetailListView(this.getContext())) : (BindableItemView) (new DateSubheader(this.getContext()));
    }

    /** Groups the operations by date, each group under a date header. */
    public static final void showGroupedItems(TransactionsFragment fragment, ArrayList list) {
        ArrayList<ItemWrapper> groupedItems = new ArrayList<>();
        Iterable transactions = (Iterable) list;

        // LinkedHashMap keeps groups in the order in which each group's first operation appears,
        // so with the loader's newest-first sort the groups also run newest day first. Operations
        // from the same day are grouped even when they are not adjacent.
        Map itemsByDate = (Map) (new LinkedHashMap());

        for (Object element : transactions) {
            Operation transaction = (Operation) element;
            // The key is the calendar day (year and day of year), so operations on the same day
            // share one header.
            Calendar day = Calendar.getInstance();
            day.setTimeInMillis(transaction.getDate().getTimeInMillis());
            // Day of year never exceeds 366, so year times 1000 plus the day is unique for each
            // day; day 45 of year Y gives Y*1000+45.
            Long dateKey = (long) day.get(Calendar.YEAR) * 1000L + day.get(Calendar.DAY_OF_YEAR);
            Object group = itemsByDate.get(dateKey);
            if (group == null) {
                group = new ArrayList();
                itemsByDate.put(dateKey, group);
            }

            ((List) group).add(element);
        }

        for (Object entryObject : itemsByDate.entrySet()) {
            Map.Entry entry = (Map.Entry) entryObject;
            List subItems = (List) entry.getValue();
            Collection<ItemWrapper> items = (Collection<ItemWrapper>) groupedItems;
            // The header carries the date of the group's first operation.
            items.add(new ItemWrapper(0xfffffa24, ((Operation) subItems.get(0)).getDate(), false));

            for (Object subItem : subItems) {
                Operation transaction = (Operation) subItem;
                items.add(new ItemWrapper(-5501, transaction, false));
            }
        }

        fragment.setItems(groupedItems, true);
    }

    @Override
    public final void bindViewHolder(Object payload, ItemViewHolder viewHolder, ItemWrapper item) {
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        Intrinsics.checkNotNullParameter(item, "item");
    }

    @Override
    public final boolean shouldPrefetch() {
        return true;
    }

    public final class AccountInitializer extends Lambda<LoanProduct> implements Function0<LoanProduct> {
        @Override
        public final LoanProduct invoke() {
            Bundle arguments = TransactionsFragment.this.getArguments();
            Serializable serializable;
            if (arguments != null) {
                serializable = arguments.getSerializable("EXTRA_ACCOUNT");
            } else {
                serializable = null;
            }

            // Missing arguments, a missing key or a value of another type all give null, which
            // loadTransactions treats as no account.
            return (LoanProduct) (serializable instanceof LoanProduct ? serializable : null);
        }

        AccountInitializer() {
            super(0);
        }

    }

    public final class ReloadAction extends Lambda implements Function1 {
        @Override
        public final Object invoke(Object error) {
            invoke((ReactiveStreamError) error);
            return Unit.INSTANCE;
        }

        /**
         * The error itself is ignored; any error triggers a full reload.
         */
        public final void invoke(ReactiveStreamError it) {
            Intrinsics.checkNotNullParameter(it, "it");
            reloadTransactions(TransactionsFragment.this);
        }

        ReloadAction() {
            super(1);
        }

    }
}
