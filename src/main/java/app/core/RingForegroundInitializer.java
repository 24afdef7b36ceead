/*
 * Supplies RingProgressView's lazily resolved progress image: invoke looks up
 * R.id.progress_foreground on the captured view and casts it to ImageView.
 */
package app.core;

import android.widget.ImageView;

import com.creatis_prod.bad.R;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class RingForegroundInitializer extends Lambda<ImageView> implements Function0<ImageView> {
    RingForegroundInitializer(RingProgressView view) {
        super(0);
        this.barcodeView = view;
    }

    @Override
    public final ImageView invoke() {
        return (ImageView) barcodeView.findViewById(R.id.progress_foreground);
    }

    final RingProgressView barcodeView;
}
