/*
 * Binds one output of a risk-scale item into a table row. For the output at the value position, it
 * inflates a text cell, fills it with the output's value and highlights it when selected. It then
 * places the cell in the row at the same index the output has in the item's output list. Returns
 * true only when a cell was placed, so outputs at other positions and items without an output list
 * report false.
 */
package app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TableRow;

import androidx.core.content.ContextCompat;

import com.creatis_prod.bad.R;
import com.e_i.bad.views.common.BADTextView;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

final class RiskScaleItem extends LayoutFilteredItem {
    @Override
    protected final boolean bindItem(View itemView, OutputItem output, SelectableItem spidItem) {
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        Intrinsics.checkNotNullParameter(output, "output");
        // Inflation and colours use the application context behind the app-wide resources context,
        // which must be set before binding.
        Context context = App.resourcesContext;
        Intrinsics.checkNotNullExpressionValue(context, "EIApplication.getResourcesContext()");
        Context applicationContext = context.getApplicationContext();
        boolean applied = false;
        if (output.isAtPosition(R.id.value)) {
            // Inflated without a parent so it can be added to the row below.
            View item = LayoutInflater.from(applicationContext).inflate(R.layout.re_element_risk_scale_text, null);
            BADTextView textView = (BADTextView) item.findViewById(R.id.value);
            Intrinsics.checkNotNullExpressionValue(textView, "textView");
            textView.setText((CharSequence) output.getValue());
            if (output.isSelected()) {
                // highlight the selected value
                textView.setBackgroundColor(ContextCompat.getColor(applicationContext, 2131099792));
                textView.setTextColor(ContextCompat.getColor(applicationContext, 2131100099));
            }
            TableRow riskScaleRow = (TableRow) itemView.findViewById(R.id.risk_scale_row);
            ArrayList<OutputItem> outputs;
            if (spidItem != null && (outputs = spidItem.getOutputs()) != null) {
                // The cell's column in the row equals the output's index in the item's output
                // list.
                int insertPosition = outputs.indexOf(output);
                Intrinsics.checkNotNullExpressionValue(riskScaleRow, "riskScaleRow");

                // Rebinding replaces the cell already at that column instead of shifting later
                // cells. Example: with 3 children and index 1, child 1 is removed and the new cell
                // is inserted at 1, so the row still has 3 children.
                if (riskScaleRow.getChildCount() > insertPosition) {
                    riskScaleRow.removeViewAt(insertPosition);
                }
                // Empty placeholders hold the earlier columns until their own cells are bound.
                while (riskScaleRow.getChildCount() < insertPosition) {
                    riskScaleRow.addView(new View(riskScaleRow.getContext()));
                }
                riskScaleRow.addView(item, insertPosition);

                applied = true;
            }
        }
        return applied;
    }

    public RiskScaleItem() {
        super(R.layout.item_generic_risk_scale);
    }
}
