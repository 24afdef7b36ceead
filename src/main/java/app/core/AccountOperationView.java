/*
 * Renders one account operation row from a (title, amount) pair. The constructor inflates the
 * layout through the parent view, caches the title and amount views and colors the title.
 * onBindItem fills both views on each bind and gives the clickable view a flat background color.
 */
package app.core;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.e_i.bad.views.common.BADTextView;

import kotlin.Pair;

public final class AccountOperationView extends CellView {
    private final TextView titleView;
    private final BADTextView amountView;

    public AccountOperationView(Context context) {
        super(context, com.creatis_prod.bad.R.layout.re_molecule_account_operation);

        View titleFound = findViewById(androidx.media.R.id.title);
        this.titleView = (TextView) titleFound;

        View amountFound = findViewById(com.creatis_prod.bad.R.id.amount);
        this.amountView = (BADTextView) amountFound;

        this.titleView.setTextColor(ContextCompat.getColor(context, 2131100123));
    }

    @Override
    public final void onBindItem(Object data, ItemWrapper item) {
        // Anything that is not a Pair, null included, makes the method return early, so the views
        // keep whatever a previous bind put in them.
        Pair pair = (Pair) (!(data instanceof Pair) ? null : data);
        if (pair == null) {
            return;
        }

        this.titleView.setText((CharSequence) pair.getFirst());

        // The second value is cast to Money and throws ClassCastException for any other type.
        this.amountView.setAmount((Money) pair.getSecond());

        // The amount gets the same color resource the constructor gave the title, and it is
        // applied again on every bind.
        this.amountView.setTextColor(ContextCompat.getColor(getContext(), 2131100123));
        this.amountView.setVisibility(View.VISIBLE);

        View clickableView = getClickableView();
        clickableView.setBackground(new ColorDrawable(ContextCompat.getColor(getContext(), 2131099892)));
    }
}
