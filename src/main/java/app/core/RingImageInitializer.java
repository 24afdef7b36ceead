/*
 * Supplies the image that RingProgressView's ProgressAnimator moves: invoke returns the view's
 * lazily found progress image through progressImageOf, resolving it on first use.
 */
package app.core;

import android.widget.ImageView;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class RingImageInitializer extends Lambda<ImageView> implements Function0<ImageView> {
    RingImageInitializer(RingProgressView view) {
        super(0);
        this.barcodeView = view;
    }

    @Override
    public final ImageView invoke() {
        ImageView progressImageView = RingProgressView.progressImageOf(barcodeView);

        return progressImageView;
    }

    final RingProgressView barcodeView;
}
