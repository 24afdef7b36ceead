package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.creatis_prod.bad.R;
import com.e_i.bad.views.common.BADTextView;
import kotlin.jvm.internal.Intrinsics;

/**
 * Header showing a purchase amount and a date; either may be null.
 */
public final class CreditHeaderItem extends Cell {
    private final Amount2 amount;
    private final Calendar2 date;

    public CreditHeaderItem(Amount2 amount, Calendar2 date) {
        super(R.layout.re_element_credit_cb_header);
        this.amount = amount;
        this.date = date;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = super.createView(inflater, parent);
        View it = view;
        // The whole header is hidden only when both values are null.
        boolean show = (amount == null && date == null) ? false : true;
        Intrinsics.checkNotNullParameter(it, "$this$setVisible");
        it.setVisibility(show ? 0 : 8);
        View view2 = view.findViewById(R.id.divider);
        if (view2 != null) {
            View it2 = view2;
            // The divider sits between the two fields, so it appears only when both are present.
            boolean show2 = (amount == null || date == null) ? false : true;
            Intrinsics.checkNotNullParameter(it2, "$this$setVisible");
            it2.setVisibility(show2 ? 0 : 8);
        }
        Amount2 money = amount;
        if (money != null) {
            // Field blocks are only ever switched to visible here. A missing value leaves the
            // layout's own visibility.
            View findViewById = view.findViewById(R.id.purchase_amount);
            if (findViewById != null) {
                View invoke0 = findViewById;
                Intrinsics.checkNotNullParameter(invoke0, "$this$setVisible");
                invoke0.setVisibility(0);
            }
            BADTextView findViewById2 = view.findViewById(R.id.purchase_amount_value);
            if (findViewById2 != null) {
                BADTextView invoke1 = findViewById2;
                invoke1.setAmount(money);
            }
        }
        FormattableValue formattableValue = date;
        if (formattableValue != null) {
            View findViewById3 = view.findViewById(R.id.purchase_date);
            if (findViewById3 != null) {
                View invoke02 = findViewById3;
                Intrinsics.checkNotNullParameter(invoke02, "$this$setVisible");
                invoke02.setVisibility(0);
            }
            BADTextView invoke2 = view.findViewById(R.id.purchase_date_value);
            if (invoke2 != null) {
                // The date is shown as day, month and short year.
                invoke2.setText(formattableValue.format(Calendar2.NUMERICAL_SEPARATED_DAY_MONTH_SHORT_YEAR_DATE_FORMATTER));
            }
        }
        return view;
    }
}
