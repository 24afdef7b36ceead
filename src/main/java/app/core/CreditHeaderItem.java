/*
 * Header cell for a card credit, showing a purchase amount, a purchase date, or both. createView
 * hides the whole cell when both are null and shows the divider only when both are present. It
 * then reveals and fills each block on its own. Blocks for missing values keep the visibility the
 * layout gives them.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.creatis_prod.bad.R;
import com.e_i.bad.views.common.BADTextView;
import kotlin.jvm.internal.Intrinsics;

public final class CreditHeaderItem extends Cell {
    private final Money amount;
    private final DateValue date;

    public CreditHeaderItem(Money amount, DateValue date) {
        super(R.layout.re_element_credit_cb_header);
        this.amount = amount;
        this.date = date;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = super.createView(inflater, parent);
        boolean show = (amount == null && date == null) ? false : true;
        Intrinsics.checkNotNullParameter(view, "$this$setVisible");
        view.setVisibility(show ? View.VISIBLE : View.GONE);
        // Each lookup is null-checked, so a layout that lacks one of these ids just skips that
        // part.
        View divider = view.findViewById(R.id.divider);
        if (divider != null) {
            // The divider needs both values. For example, an amount with a null date leaves the
            // header visible with no divider and only the amount block shown.
            boolean showDivider = (amount == null || date == null) ? false : true;
            Intrinsics.checkNotNullParameter(divider, "$this$setVisible");
            divider.setVisibility(showDivider ? View.VISIBLE : View.GONE);
        }
        Money money = amount;
        if (money != null) {
            View amountBlock = view.findViewById(R.id.purchase_amount);
            if (amountBlock != null) {
                Intrinsics.checkNotNullParameter(amountBlock, "$this$setVisible");
                amountBlock.setVisibility(View.VISIBLE);
            }
            BADTextView amountValue = view.findViewById(R.id.purchase_amount_value);
            if (amountValue != null) {
                amountValue.setAmount(money);
            }
        }
        FormattableValue formattableValue = date;
        if (formattableValue != null) {
            View dateBlock = view.findViewById(R.id.purchase_date);
            if (dateBlock != null) {
                Intrinsics.checkNotNullParameter(dateBlock, "$this$setVisible");
                dateBlock.setVisibility(View.VISIBLE);
            }
            BADTextView dateValue = view.findViewById(R.id.purchase_date_value);
            if (dateValue != null) {
                // The date is shown through DateValue's numeric day/month/short-year formatter.
                dateValue.setText(formattableValue.format(DateValue.NUMERICAL_SEPARATED_DAY_MONTH_SHORT_YEAR_DATE_FORMATTER));
            }
        }
        return view;
    }
}
