/*
 * Fills a late-payment bubble. An optional message goes into a text view. The message view shows
 * either the label with the emphasized amount, or a dash when no amount is set.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.creatis_prod.bad.R;
import com.e_i.bad.views.common.BADTextView;

public final class LateBubbleItem extends Cell{
    private final Money amount;
    private final String label;
    private final String message;

    public LateBubbleItem(final Money amount, final String label, final String message){
        super(R.layout.re_element_credit_content_bubble_text_late);
        this.amount = amount;
        this.label = label;
        this.message = message;
    }

    @Override
    public final View createView(final LayoutInflater inflater, final ViewGroup parent){
        final View rootView = super.createView(inflater, parent);

        if (message != null) {
            CharSequence text = (CharSequence)message;
            // The id comes from the androidx.media R class, and the null check covers layouts that
            // have no such view.
            final BADTextView badTextView = (BADTextView) rootView.findViewById(androidx.media.R.id.text);
            if (badTextView != null)
                ViewExtensions.setTextAndVisibility((TextView)badTextView, text);
        }
        // The [em] markers stay in the plain string. For example, a label of Due gives "Due :
        // [em]", then the formatted amount, then "[/em]".
        final String text = (amount == null || amount.isNull() == true)
                ? App.instance.getString(R.string.re_values_dash) :
                (label + " : [em]" + amount.format(Money.SYMBOL_AMOUNT_FORMATTER) + "[/em]");
        final View messageView = rootView.findViewById(R.id.message);
        ViewExtensions.setTextAndVisibility((TextView)messageView, (CharSequence)text);

        return rootView;
    }
}
