/*
 * Shows an amount inside a localized sentence in a bubble cell. The parent class inflates the
 * layout, and only the message text is filled in here.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.creatis_prod.bad.R;

public final class AmountBubbleItem extends Cell {
    private final Money amount;

    public AmountBubbleItem(final Money amount){
        super(R.layout.re_element_credit_content_bubble_text);
        this.amount = amount;
    }

    @Override
    public final View createView(final LayoutInflater inflater, final ViewGroup parent){
        final View rootView = super.createView(inflater, parent);
        CharSequence text = null;
        // A null amount leaves text null, and that null goes to setTextAndVisibility in place of a
        // template with an empty amount.
        if (amount != null){
            text = new TextTemplate(App.instance.getText(R.string.re_credit_content_bubble_text_amount))
                    .put("amount", (CharSequence)amount.format(Money.SYMBOL_AMOUNT_FORMATTER))
                            .format();

        }
        final View messageView = rootView.findViewById(R.id.message);
        ViewExtensions.setTextAndVisibility((TextView)messageView,text );
        return rootView;
    }
}
