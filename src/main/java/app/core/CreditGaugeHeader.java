/*
 * Fills a gauge header cell with a colored zeroing date and a time-left text. Both label views are
 * set to empty strings, so only the two values show.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.creatis_prod.bad.R;
import com.e_i.bad.views.common.BADTextView;

public final class CreditGaugeHeader extends Cell {
    private final DateValue zeroingDate;
    private final String timeLeft;
    private final int color;

    /**
     * color is an Android color int passed straight to setTextColor. zeroingDate must not be null,
     * because createView formats it without a check.
     */
    public CreditGaugeHeader(final DateValue zeroingDate, final String timeLeft, final int color){
        super(R.layout.re_element_credit_gauge_header);
        this.zeroingDate = zeroingDate;
        this.timeLeft = timeLeft;
        this.color = color;
    }

    @Override
    public final View createView(final LayoutInflater inflater, final ViewGroup parent){
        final View rootView = super.createView(inflater, parent);

        rootView.getContext();
        View rootView1 = rootView.findViewById(R.id.first_amount_label);
        ((BADTextView)rootView1).setText("");

         rootView1 = rootView.findViewById(R.id.first_amount_value);
        final BADTextView badTextView = (BADTextView)rootView1;
        // The date is formatted as numeric day, month and year with separators. Only this first
        // value is tinted; the second keeps its layout color.
        badTextView.setText(this.zeroingDate.format(DateValue.NUMERICAL_SEPARATED_DAY_MONTH_YEAR_DATE_FORMATTER));
        badTextView.setTextColor(this.color);

         rootView1 = rootView.findViewById(R.id.second_amount_label);
        ((BADTextView)rootView1).setText("");
        View rootView2 = rootView.findViewById(R.id.second_amount_value);
        BADTextView secondValueTextView = (BADTextView)rootView2;
        secondValueTextView.setText(this.timeLeft);

        return rootView;
    }

}
