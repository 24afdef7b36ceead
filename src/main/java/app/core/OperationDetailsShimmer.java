/*
 * Builds the operation details shimmer cell. After inflating, it shows the card details part
 * through FragmentNavigator when the operation's card id has non-whitespace text, and it always
 * makes the date icon visible.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.creatis_prod.bad.R;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class OperationDetailsShimmer extends Cell {
    private final PfmOperation operation;

    public OperationDetailsShimmer(PfmOperation pfmOperation) {
        super(R.layout.re_molecule_pfm_operation_details_shimmer);
        Intrinsics.checkParameterIsNotNull(pfmOperation, "operation");
        this.operation = pfmOperation;
    }

    @Override
    public final View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        View createView = super.createView(layoutInflater, viewGroup);
        CharSequence cardId = (CharSequence) this.operation.getCardId();
        // Null, empty or whitespace-only card ids skip the card details.
        if (cardId != null && !StringsKt.isBlank(cardId)) {
            FragmentNavigator.showCardDetails(createView);
        }
        View findViewById = createView.findViewById(R.id.date_icon);
        // Throws if the layout has no date_icon view.
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "view.findViewById<View>(R.id.date_icon)");
        Intrinsics.checkParameterIsNotNull(findViewById, "$this$setVisible");
        findViewById.setVisibility(View.VISIBLE);
        return createView;
    }
}
