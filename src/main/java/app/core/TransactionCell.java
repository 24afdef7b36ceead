/*
 * Operation row variant that shows the operation's date in place of its category and aligns the
 * amount on the date's baseline. Every amount is drawn in one fixed color. Binding runs the parent
 * first, then overrides its category, date and amount output.
 */
package app.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.creatis_prod.bad.R;
import com.e_i.bad.views.common.BADTextView;

public class TransactionCell extends OperationView {

    private final TextView dateView;

    @Override
    public void onBindItem(Object object, ItemWrapper itemView){

        View view;

        // Must run first, because the parent's binding is partly overwritten below.
        super.onBindItem(object, itemView);
        view = (View)this.getCategoryView();
        view.setVisibility(View.GONE);
        view = (View)this.dateView;
        view.setVisibility(View.VISIBLE);
        // Shows day and month only when the date is in the current year; otherwise shows day,
        // month and short year.
        this.dateView.setText((CharSequence) getOperation().getDate()
                .format(FragmentNavigator.isCurrentYear(getOperation().getDate()) ? DateValue.NUMERICAL_SEPARATED_DAY_MONTH_DATE_FORMATTER
                : DateValue.NUMERICAL_SEPARATED_DAY_MONTH_SHORT_YEAR_DATE_FORMATTER));
        TextView amountView = this.getAmountView();
        if (amountView != null) {
            Money amount = getOperation().getAmount();
            String formattedAmount = null;
            // A null amount sets null text, which a TextView shows as empty.
            if (amount != null) {
                DisplayFormatter formatter = Money.SYMBOL_AMOUNT_FORMATTER;
                formattedAmount = amount.format(formatter);
            }

            amountView.setText((CharSequence)formattedAmount);
        }
    }


    @Override
    public final BADTextView selectAmountView(Operation operation) {
        // Assumes the layout has an amount view; if it is missing, getLayoutParams throws.
        BADTextView amountView = (BADTextView) this.findViewById(R.id.amount);
        ViewGroup.LayoutParams layoutParams = amountView.getLayoutParams();
        // The baseline rule applies only when the parent is a RelativeLayout; otherwise the view
        // is returned unchanged.
        if (!(layoutParams instanceof RelativeLayout.LayoutParams)) {
            layoutParams = null;
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;
        if (params != null) {
            params.addRule(RelativeLayout.ALIGN_BASELINE, R.id.date);
        }

        return amountView;
    }

    @Override
    public final int getAmountColor(Money amount) {
        // Ignores the amount, so credits and debits share one color.
        return ContextCompat.getColor(getContext(), 2131100136);
    }

    
    public TransactionCell(Context context, int layout) {
        // Defaults to neither clickable nor checkable.
        this(context, layout, false, false);
    }

    public TransactionCell(Context context, int layout, boolean isClickable, boolean isCheckable) {
        super(context, layout, isClickable, isCheckable);

        // dateView is assigned only after the parent constructor returns, so it is still null
        // during that constructor.
        View view = this.findViewById(R.id.date);
        this.dateView = (TextView) view;
    }


    
}
