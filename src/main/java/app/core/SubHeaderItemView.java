/*
 * List subheader row showing a title, an optional formatted amount and an optional icon. Every
 * constructor leads to the private one, which inflates the subheader layout through
 * BindableItemView and looks up the three child views once. onBindItem then fills them according
 * to the bound object's kind: a plain String, a Pair of title and Money, a
 * SubHeaderListItemContent, or anything else, which hides the texts.
 */
package app.core;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.creatis_prod.bad.R;
import com.e_i.bad.views.common.BADTextView;

import kotlin.Pair;

/** Specialization of {@link BindableItemView} that also shows a 'value' field and an optional icon. */
public final class SubHeaderItemView extends BindableItemView {

    public SubHeaderItemView(Context context) {
        this(context, (byte) 0);
    }

    public SubHeaderItemView(Context context, byte defaultConstructorMarker) {
        this(context, R.layout.re_molecule_list_subheader);
    }

    /**
     * The layout argument is not used; the subheader layout is always passed to the parent.
     */
    private SubHeaderItemView(Context context, @LayoutRes int layout) {
        super(context, R.layout.re_molecule_list_subheader);

        this.titleView = (TextView) findViewById(R.id.title);
        this.valueView = (BADTextView) findViewById(R.id.value);
        this.iconView = (ImageView) findViewById(R.id.icon);
    }

    private final TextView titleView;
    private final BADTextView valueView;
    private final ImageView iconView;

    @Override
    public final void onBindItem(Object object, ItemWrapper item) {
        // A String fills only the title and hides the value.
        if (object instanceof String) {
            ViewExtensions.setTextAndVisibility(this.titleView, (CharSequence) object);
            this.valueView.setVisibility(View.GONE);
        } else if (object instanceof Pair) {
            // A first element that is not a String yields a null title.
            ViewExtensions.setTextAndVisibility(this.titleView, (CharSequence) (((Pair) object).getFirst() instanceof String ? (String) ((Pair) object).getFirst() : null));
            TextView textView = this.valueView;
            String value = null;
            // A second element that is not Money leaves the value null, so no amount is formatted.
            Money amount = ((Pair) object).getSecond() instanceof Money ? (Money) ((Pair) object).getSecond() : null;
            if (amount != null) {
                DisplayFormatter SYMBOL_AMOUNT_FORMATTER = Money.SYMBOL_AMOUNT_FORMATTER;
                value = amount.format(SYMBOL_AMOUNT_FORMATTER);
            }
            ViewExtensions.setTextAndVisibility(textView, (CharSequence) value);
        } else if (object instanceof SubHeaderListItemContent) {
            ViewExtensions.setTextAndVisibility(this.titleView, (CharSequence) ((SubHeaderListItemContent) object).key);
            ViewExtensions.setTextAndVisibility(this.valueView, (CharSequence) (((SubHeaderListItemContent) object).value != null ? ((SubHeaderListItemContent) object).value.format(Money.SYMBOL_AMOUNT_FORMATTER) : null));
            // Only this branch touches the icon. The other branches leave the icon's image and
            // visibility as an earlier binding set them.
            if (((SubHeaderListItemContent) object).icon != null) {
                this.iconView.setImageDrawable(((SubHeaderListItemContent) object).icon);
            }
            this.iconView.setVisibility(((SubHeaderListItemContent) object).icon != null ? View.VISIBLE : View.GONE);
        } else {
            // Unknown objects hide the title and value but leave the icon unchanged.
            this.titleView.setVisibility(View.GONE);
            this.valueView.setVisibility(View.GONE);
        }
    }
}
