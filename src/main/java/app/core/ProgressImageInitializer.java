/*
 * Supplies the image that PercentProgressView's ProgressAnimator moves: invoke returns the view's
 * lazily found foreground through progressForegroundOf, resolving it on first use.
 */
package app.core;

import android.widget.ImageView;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ProgressImageInitializer extends Lambda<ImageView> implements Function0<ImageView> {
    ProgressImageInitializer(PercentProgressView view) {
        super(0);
        this.barcodeView = view;
    }

    @Override
    public final ImageView invoke() {
        ImageView progressImageView = PercentProgressView.progressForegroundOf(barcodeView);

        return progressImageView;
    }

    final PercentProgressView barcodeView;
}
