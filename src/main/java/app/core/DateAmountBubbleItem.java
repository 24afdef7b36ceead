/*
 * Uses the same bubble layout as the amount bubble, but the sentence combines a date with an
 * amount.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.creatis_prod.bad.R;

public final class DateAmountBubbleItem extends Cell{
    private final DateValue date;
    private final Money amount;

    public DateAmountBubbleItem(final DateValue date, final Money amount){
        super(R.layout.re_element_credit_content_bubble_text);
        this.date = date;
        this.amount = amount;
    }

    @Override
    public final View createView(final LayoutInflater inflater, final ViewGroup parent){
        final View rootView = super.createView(inflater, parent);
        CharSequence text = null;
        // The sentence is built only when both values exist and isNull() reports a real amount.
        // Otherwise null text is passed on, so a half-filled template never shows.
        if (date != null && amount != null && amount.isNull() == false){
            text = new TextTemplate(App.instance.getText(R.string.re_credit_content_bubble_text_date_amount))
                    .put("date", date.format(DateValue.NUMERICAL_SEPARATED_DAY_MONTH_YEAR_DATE_FORMATTER))
                    .put("amount", this.amount.format(Money.SYMBOL_AMOUNT_FORMATTER))
                    .format();
        }
        final View messageView = rootView.findViewById(R.id.message);
        ViewExtensions.setTextAndVisibility((TextView)messageView, text);
        return rootView;
    }
}
