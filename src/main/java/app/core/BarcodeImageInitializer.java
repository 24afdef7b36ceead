/*
 * Supplies BarcodeView's lazily resolved image child: invoke looks up R.id.barcode_image on the
 * captured view and casts it to BarcodeImageView.
 */
package app.core;

import com.creatis_prod.bad.R;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class BarcodeImageInitializer extends Lambda<BarcodeImageView> implements Function0<BarcodeImageView> {
    BarcodeImageInitializer(BarcodeView view) {
        super(0);
        barcodeView = view;
    }

    @Override
    public final BarcodeImageView invoke() {
        return (BarcodeImageView) barcodeView.findViewById(R.id.barcode_image);
    }

    final BarcodeView barcodeView;
}
