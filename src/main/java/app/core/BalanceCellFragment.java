/*
 * Renders one monthly balance cell. createView inflates the layout and fills the date, income,
 * expense and difference views from a Pair read from the fragment arguments. It then makes the
 * cell clickable. The Pair's first item is a DateValue and its second a list of PfmCategoryStat;
 * income and expense are the entries whose category ids match the INCOME and SPENDINGS root
 * categories. A click passes the cell's argument index to the chart held by a parent
 * PfmBalanceFragment. Both argument values are lazies, read from the arguments on first use and
 * cached after that.
 */
package app.core;

import androidx.core.view.ViewCompat;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.creatis_prod.bad.R;
import com.e_i.bad.views.common.BADTextView;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Lazy;
import kotlin.Pair;
import kotlin.LazyKt;

public final class BalanceCellFragment extends BaseFragment {
    public static final Companion companion = new Companion((byte) 0);
    /**
     * Holds the "BALANCE_EXTRA" argument. It is null when there are no arguments or the value is
     * not a Pair, and then createView skips all content binding and only sets the click listener.
     */
    private final Lazy balanceLazy = LazyKt.lazy(new BalanceInitializer());
    /**
     * Holds the cell's position from "INDEX_EXTRA", which the click listener uses as the chart
     * index.
     */
    final Lazy indexLazy = LazyKt.lazy(new IndexInitializer());

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null inflater leaves view null. Every binding step below checks for that, and the end
        // of the method substitutes an empty View, so the method always returns a non-null view.
        View view = null;
        if (inflater != null) {
            view = inflater.inflate(R.layout.re_molecule_pfm_balance_cell, container, false);
        }
        if ((Pair) balanceLazy.getValue() != null) {
            if (view != null) {
                TextView dateView = (TextView) view.findViewById(R.id.date);
                if (dateView != null) {
                    Pair bal = (Pair) balanceLazy.getValue();
                    // The pattern gives the full month name, a line break, then the four-digit
                    // year. A null first item in the Pair clears the text.
                    String format = (bal == null || ((DateValue) bal.getFirst()) == null) ? null : ((DateValue) bal.getFirst()).format("MMMM\nyyyy");
                    dateView.setText(format);
                }
            }
            PfmCategoryStat incomeStat = null;
            Pair bal2 = (Pair) balanceLazy.getValue();
            List incomeStats;
            // Linear search for the first stat whose id equals the income root id. With duplicate
            // ids only the first one counts, and incomeStat stays null when the list is null or
            // has no match.
            if (bal2 != null && (incomeStats = (List) bal2.getSecond()) != null) {
                Object foundIncome = null;
                Iterator it = incomeStats.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    Object next = it.next();
                    if (Intrinsics.areEqual(((PfmCategoryStat) next).getCategoryId(), RootCategory.INCOME.getId())) {
                        foundIncome = next;
                        break;
                    }
                }
                incomeStat = (PfmCategoryStat) foundIncome;
            }
            PfmCategoryStat expenseStat = null;
            Pair bal3 = (Pair) balanceLazy.getValue();
            List expenseStats;
            // Same search as for income, this time matching the SPENDINGS root id.
            if (bal3 != null && (expenseStats = (List) bal3.getSecond()) != null) {
                Object foundExpense = null;
                Iterator it2 = expenseStats.iterator();
                while (true) {
                    if (!it2.hasNext()) {
                        break;
                    }
                    Object next2 = it2.next();
                    if (Intrinsics.areEqual(((PfmCategoryStat) next2).getCategoryId(), RootCategory.SPENDINGS.getId())) {
                        foundExpense = next2;
                        break;
                    }
                }
                expenseStat = (PfmCategoryStat) foundExpense;
            }
            if (view != null) {
                BADTextView incomeItem = (BADTextView) view.findViewById(R.id.incomes);
                if (incomeItem != null) {
                    // A missing stat passes a null amount, so the view shows no value rather than
                    // zero.
                    incomeItem.setAmount(incomeStat != null ? incomeStat.getMoney() : null);
                }
            }
            if (view != null) {
                BADTextView expense = (BADTextView) view.findViewById(R.id.expenses);
                if (expense != null) {
                    expense.setAmount(expenseStat != null ? expenseStat.getMoney() : null);
                }
            }
            if (view != null) {
                BADTextView balance = (BADTextView) view.findViewById(R.id.difference);
                if (balance != null) {
                    boolean isPositive = false;
                    // With no income, the cell shows the expense amount alone, or clears the text
                    // when both stats are missing. Both of these cases keep the negative
                    // background.
                    if (incomeStat == null) {
                        if (expenseStat != null) {
                            balance.setAmount(expenseStat.getMoney());
                        } else {
                            balance.setText(null);
                        }
                    } else if (expenseStat == null) {
                        balance.setAmount(incomeStat.getMoney());
                        isPositive = true;
                    } else if (Math.abs(incomeStat.getMoney().getAmount()) > Math.abs(expenseStat.getMoney().getAmount())) {
                        isPositive = true;
                        balance.setAmount(incomeStat.getMoney().add(expenseStat.getMoney()));
                    } else {
                        balance.setAmount(incomeStat.getMoney().add(expenseStat.getMoney()));
                    }
                    int backgroundRes = isPositive ? R.drawable.re_balance_positive_background : R.drawable.re_balance_negative_background;
                    if (backgroundRes != 0) {
                        ViewCompat.setBackground(balance, ContextCompat.getDrawable(balance.getContext(), backgroundRes));
                    }
                }
            }
        }
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View clickedView) {
                    // index is null only when the fragment has no arguments. A bundle without
                    // "INDEX_EXTRA" yields 0, so the click then targets the first chart entry.
                    Integer num = (Integer) indexLazy.getValue();
                    if (num != null) {
                        int index = num.intValue();
                        Fragment parentFragment = BalanceCellFragment.this.getParentFragment();
                        // The click does nothing unless the parent fragment is a
                        // PfmBalanceFragment with a non-null chartAdapter.
                        PfmBalanceFragment balanceFragment = (PfmBalanceFragment) (!(parentFragment instanceof PfmBalanceFragment) ? null : parentFragment);
                        if (balanceFragment != null) {
                            BalanceChartFragment chartFragment = balanceFragment.chartAdapter;
                            if (chartFragment != null) {
                                chartFragment.highlightAndCenter(index, true, true);
                            }
                        }
                    }
                }
            });
        }
        if (view == null) {
            // Fallback for a null inflater, so callers never receive null.
            view = new View(getContext());
        }
        return view;
    }

    private final class BalanceInitializer extends Lambda<Pair<? extends DateValue, ? extends List<? extends PfmCategoryStat>>> implements Function0<Pair<? extends DateValue, ? extends List<? extends PfmCategoryStat>>> {

        public BalanceInitializer() {
            super(0);
        }

        @Override
        public final Pair<DateValue, List<PfmCategoryStat>> invoke() {
            Bundle arguments = BalanceCellFragment.this.getArguments();
            Serializable extra = arguments != null ? arguments.getSerializable("BALANCE_EXTRA") : null;
            // A missing value or a value of another type yields null instead of a
            // ClassCastException.
            return (Pair<DateValue, List<PfmCategoryStat>>) (extra instanceof Pair ? extra : null);
        }
    }

    private final class IndexInitializer extends Lambda<Integer> implements Function0<Integer> {

        public IndexInitializer() {
            super(0);
        }

        @Override
        public final Integer invoke() {
            Bundle arguments = BalanceCellFragment.this.getArguments();
            if (arguments != null) {
                // Bundle.getInt returns 0 when the key is absent.
                return Integer.valueOf(arguments.getInt("INDEX_EXTRA"));
            }
            return null;
        }
    }
}
