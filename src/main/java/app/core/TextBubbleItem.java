/*
 * Shows a given plain text in the message view of the shared credit bubble layout, with no
 * template or formatting.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.creatis_prod.bad.R;

public final class TextBubbleItem extends Cell {
    private final String text;

    public TextBubbleItem(final String text){
        super(R.layout.re_element_credit_content_bubble_text);
        this.text = text;
    }

    @Override
    public final View createView(final LayoutInflater inflater, final ViewGroup parent){
        final View rootView = super.createView(inflater, parent);
        final View messageView = rootView.findViewById(R.id.message);
        // The text is passed exactly as given, including null.
        ViewExtensions.setTextAndVisibility((TextView)messageView,(CharSequence) text);
        return rootView;
    }

}
