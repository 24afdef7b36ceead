/*
 * Header for a credit gauge showing up to two labelled amounts. createView hides the whole view
 * when both amounts are null. Otherwise each block is either hidden, when its amount is null, or
 * filled with its label and value. The first value is colour-highlighted when highlightFirst is
 * set and has its colour reset otherwise. The four-argument constructor turns highlighting off.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.creatis_prod.bad.R;
import com.e_i.bad.views.common.BADTextView;
import kotlin.jvm.internal.Intrinsics;

public class GaugeHeaderItem extends Cell {
    private final String firstLabel;
    private final Money firstAmount;
    private final String secondLabel;
    private final Money secondAmount;
    private final boolean highlightFirst;

    public GaugeHeaderItem(String firstLabel, Money firstAmount, String secondLabel, Money secondAmount) {
        this(firstLabel, firstAmount, secondLabel, secondAmount, false);
    }

    public GaugeHeaderItem(String firstLabel, Money firstAmount, String secondLabel, Money secondAmount, boolean highlightFirst) {
        super(R.layout.re_element_credit_gauge_header);
        this.firstLabel = firstLabel;
        this.firstAmount = firstAmount;
        this.secondLabel = secondLabel;
        this.secondAmount = secondAmount;
        this.highlightFirst = highlightFirst;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = super.createView(inflater, parent);
        // Only the case where both amounts are null hides the cell. A single missing amount hides
        // just its own block and leaves the other one visible.
        if (firstAmount != null || secondAmount != null) {
            if (firstAmount == null) {
                // Si le montant est nul, masquer le premier montant
                View root = view.findViewById(R.id.first_amount);
                // The Kotlin check throws if the layout lacks first_amount, rather than skipping
                // as null lookups do elsewhere.
                Intrinsics.checkNotNullExpressionValue(root, "rootView.findViewById<Vi\u2026Group>(R.id.first_amount)");
                Intrinsics.checkNotNullParameter(root, "$this$setVisible");
                root.setVisibility(View.GONE);
            } else {
                ((BADTextView) view.findViewById(R.id.first_amount_label)).setText(firstLabel);
                ((BADTextView) view.findViewById(R.id.first_amount_value)).setAmount(firstAmount);
                BADTextView badTextView = (BADTextView) view.findViewById(R.id.first_amount_value);
                badTextView.setAmount(firstAmount);

                // The colour is set on both branches, so the first value's colour always follows
                // highlightFirst for this bind.
                if (highlightFirst) {
                    badTextView.colorTextView(true, false);
                } else {
                    badTextView.resetTextColor();
                }
            }
            // The second block follows the same hide-or-fill rule as the first but has no
            // highlight option.
            if (secondAmount == null) {
                //cacher le montant
                View root2 = view.findViewById(R.id.second_amount);
                Intrinsics.checkNotNullExpressionValue(root2, "rootView.findViewById<Vi\u2026roup>(R.id.second_amount)");
                Intrinsics.checkNotNullParameter(root2, "$this$setVisible");
                root2.setVisibility(View.GONE);
            } else {
                ((BADTextView) view.findViewById(R.id.second_amount_label)).setText(secondLabel);
                ((BADTextView) view.findViewById(R.id.second_amount_value)).setAmount(secondAmount);
            }

        } else {
            //cacher tout
            View root3 = view;
            Intrinsics.checkNotNullParameter(root3, "$this$setVisible");
            root3.setVisibility(View.GONE);
        }

        return view;
    }
}
