/*
 * Binds one output item into a barcode item layout. A value at the value position sets the
 * barcode's content, and one at the type position sets its type. Any other position returns false,
 * leaving the output to other binders.
 */
package app.core;

import android.view.View;

import com.creatis_prod.bad.R;
import kotlin.jvm.internal.Intrinsics;

final class BarcodeRenderer extends LayoutFilteredItem
{
    public BarcodeRenderer() {
        super(R.layout.item_generic_barcode);
    }
    
    @Override
    protected boolean bindItem(final View view, final OutputItem outputItem, final SelectableItem spidItem) {
        Intrinsics.checkNotNullParameter(view, "itemView");
        Intrinsics.checkNotNullParameter(outputItem, "output");
        // Only the first matching position is applied. If the barcode view is missing, the value
        // is dropped, yet the item is still reported as handled.
        final boolean atValuePosition = outputItem.isAtPosition(R.id.value);
        boolean b = true;
        if (atValuePosition) {
            final BarcodeView barcodeView = (BarcodeView)view.findViewById(R.id.barcode_view);
            if (barcodeView != null) {
                barcodeView.setValue(outputItem.getValue());
            }
        }
        else if (outputItem.isAtPosition(R.id.type)) {
            final BarcodeView barcodeView = (BarcodeView)view.findViewById(R.id.barcode_view);
            if (barcodeView != null) {
                barcodeView.setType(outputItem.getValue());
            }
        }
        else {
            b = false;
        }
        return b;
    }
}
