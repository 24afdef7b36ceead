/*
 * Lists the operations of one PFM category between two dates. It reads the category and dates
 * lazily from the host activity's intent and pages through PfmRepository, using the pagination key
 * of the last response. The fetched operations are grouped into months, each with a header row of
 * view type -1500 that createHolder maps to TransactionDateHeader. onResume sends an analytics
 * event tagged with the category's root tab and label.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.creatis_prod.bad.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Lazy;
import kotlin.Pair;
import kotlin.LazyKt;

public class PfmCategoryOperationsFragment extends BaseOperationsFragment {
    /**
     * These lazies cache their first result. A first read before the fragment is attached to an
     * activity fixes them at null.
     */
    private final Lazy startDateLazy = LazyKt.lazy(new StartDateInitializer());
    private final Lazy endDateLazy = LazyKt.lazy(new EndDateInitializer());
    private final Lazy categoryLazy = LazyKt.lazy(new CategoryInitializer());
    /**
     * One shared base date; groupByDate copies it into a new Calendar for every operation.
     */
    private final Lazy zeroDateLazy = LazyKt.lazy(DefaultDateFactory.INSTANCE);

    @Override
    public void onResume() {
        super.onResume();
        PfmOptInFragment.Companion companion = PfmOptInFragment.Companion;
        // With no category the root id passed to fromId is null.
        AccountTab fromId = PfmOptInFragment.Companion.fromId(categoryLazy.getValue() != null ? ((PfmCategory) categoryLazy.getValue()).getCategoryRootId() : null);
        PfmCategory it = (PfmCategory) categoryLazy.getValue();
        fromId.sendAnalytics(R.string.closureViewOtherTag, R.string.label11, it != null ? it.getLabel() : null);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.re_fragment_pfm_category_operations_shimmer;
    }

    @Override
    public final String getTitle() {
        PfmCategory it = (PfmCategory) categoryLazy.getValue();
        String label = it != null ? it.getLabel() : null;
        // Falls back to an empty title when there is no category or label.
        return label != null ? label : "";
    }

    @Override
    public EntryObservable createRequest(boolean firstCall) {
        Integer paginationKey;
        try {
            OperationsPage operationsPage = this.response;
            // The previous response's key is parsed as the next page number: "20" gives 20. No
            // response yet or a missing key gives null, which requests the first page.
            paginationKey = (operationsPage != null ? operationsPage.paginationKey : null) != null ? Integer.parseInt(operationsPage != null ? operationsPage.paginationKey : null) : null;
        } catch (Throwable th) {
            // Any parse failure, such as a non-numeric key, also falls back to null.
            paginationKey = null;
        }
        // firstCall is passed through unchanged; the date range and category come from the
        // activity intent.
        return new PfmRepository().getCategoryOperations(null, null, (DateValue) startDateLazy.getValue(), (DateValue) endDateLazy.getValue(), (PfmCategory) categoryLazy.getValue(), null, null, null, paginationKey, null, null, firstCall, null, null, null);
    }

    // Operations are keyed by the first day of their month.
    @Override
    public final Map<Long, List<Operation>> groupByDate(List<? extends Operation> operations) {
        // LinkedHashMap keeps months in the order they first appear in the input list.
        Map groups = new LinkedHashMap();
        for (Object operation : operations) {
            Calendar operationCalendar = Calendar.getInstance();
            operationCalendar.setTime(((Operation) operation).getDate().getDate());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime((Date) zeroDateLazy.getValue());
            // Month and year come from the operation. Day, time and millisecond come from
            // the base date, so an operation on the 15th at 14:20 maps to day 1 of the same month
            // and year at 00:00:00.000 in the default time zone.
            calendar.set(Calendar.MONTH, operationCalendar.get(Calendar.MONTH));
            // The base day is 1, so setting a month never rolls into the next one, as setting
            // February on a 31st would.
            calendar.set(Calendar.YEAR, operationCalendar.get(Calendar.YEAR));
            Long key = calendar.getTimeInMillis();
            Object group = groups.get(key);
            if (group == null) {
                ArrayList newGroup = new ArrayList();
                groups.put(key, newGroup);
                group = newGroup;
            }
            ((List) group).add(operation);
        }
        return groups;
    }

    @Override
    public final ItemWrapper createDateHeader(Map.Entry<Long, ? extends List<? extends Operation>> currentEntry, Map.Entry<Long, ? extends List<? extends Operation>> entry, boolean first) {
        long key = currentEntry.getKey().longValue();
        // A total is computed when there is no other entry, when the two entries have different
        // month keys, or for the first header.
        boolean showTotal = entry == null || key != entry.getKey().longValue() || first;
        Money total = null;
        if (showTotal) {
            double sum = 0.0d;
            // Null amounts count as zero: 10.5, null and -3 sum to 7.5.
            for (Operation transaction : currentEntry.getValue()) {
                Money amount = transaction.getAmount();
                sum += amount != null ? amount.getAmount() : 0.0d;
            }
            List<? extends Operation> transactions = currentEntry.getValue();
            // The currency is taken from the first transaction only; an empty group or a null
            // first amount leaves it null.
            Operation firstTransaction = transactions.isEmpty() ? null : transactions.get(0);
            String currency = null;
            if (firstTransaction != null) {
                Money firstAmount = firstTransaction.getAmount();
                if (firstAmount != null) {
                    currency = firstAmount.getCurrency();
                }
            }
            total = new Money(sum, currency);
        }
        // -1500 is the header view type that createHolder maps to TransactionDateHeader. The
        // pair's total is null when no total was computed.
        return new ItemWrapper(-1500, new Pair(new DateValue(currentEntry.getKey().longValue()), total), false);
    }

    @Override
    public BindableItemView createHolder(int viewType) {
        switch (viewType) {
            case -1500:
                return new TransactionDateHeader(getContext());
            default:
                return super.createHolder(viewType);
        }
    }

    @Override
    public BaseOperationView createOperationViewHolder(int viewType, boolean mockView) {
        return new TransactionCell(getContext(), viewType, mockView, true);
    }

    @Override
    public final OperationsHeaderAmount createHeader() {
        // Null means this list shows no amount header.
        return null;
    }

    private final class StartDateInitializer extends Lambda<DateValue> implements Function0<DateValue> {

        StartDateInitializer() {
            super(0);
        }

        @Override
        public final DateValue invoke() {
            Intent intent;
            Bundle extras;
            Serializable extra;
            Activity it = PfmCategoryOperationsFragment.this.getActivity();
            if (it != null && (intent = it.getIntent()) != null && (extras = intent.getExtras()) != null && (extra = extras.getSerializable("EXTRA_DATE_START")) != null) {
                return (DateValue) ((extra instanceof DateValue) ? extra : null);
            }
            // Null when the fragment has no activity, the intent has no extras, or the value is
            // missing or not a DateValue.
            return null;
        }
    }

    private final class EndDateInitializer extends Lambda<DateValue> implements Function0<DateValue> {

        EndDateInitializer() {
            super(0);
        }

        @Override
        public final DateValue invoke() {
            Intent intent;
            Bundle extras;
            Serializable extra;
            Activity it = PfmCategoryOperationsFragment.this.getActivity();
            if (it != null && (intent = it.getIntent()) != null && (extras = intent.getExtras()) != null && (extra = extras.getSerializable("EXTRA_DATE_END")) != null) {
                return (DateValue) ((extra instanceof DateValue) ? extra : null);
            }
            // Same null cases as the start date, for the end key.
            return null;
        }
    }

    private final class CategoryInitializer extends Lambda<PfmCategory> implements Function0<PfmCategory> {

        CategoryInitializer() {
            super(0);
        }

        @Override
        public final PfmCategory invoke() {
            Intent intent;
            Bundle extras;
            Serializable extra;
            Activity it = PfmCategoryOperationsFragment.this.getActivity();
            if (it != null && (intent = it.getIntent()) != null && (extras = intent.getExtras()) != null && (extra = extras.getSerializable("EXTRA_SELECTED_PFM_CATEGORY")) != null) {
                return (PfmCategory) ((extra instanceof PfmCategory) ? extra : null);
            }
            // Same null cases, for a value that is not a PfmCategory.
            return null;
        }
    }
}
