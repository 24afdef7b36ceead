/*
 * Places a capture view inside the scan screen's base RelativeLayout. The view fills the parent
 * but stops above the button holder when buttons are needed. Also reports an overlay margin read
 * from a dimension resource.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.creatis_prod.bad.R;
import com.kofax.kmc.kui.uicontrols.ImageCaptureView;

public final class ScanLayoutAdapter extends DisplayConfig {

    @Override
    public final int getOverlayMargin() {
        // getDimension returns a float in pixels, and the int cast truncates it, so 24.75 becomes
        // 24.
        return (int) App.application.getResources().getDimension(2131165623);
    }

    @Override
    public final void layoutScanView(ImageCaptureView imageCaptureView, boolean hasLinkAction, boolean multiPage, View view) {
        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.spid_technical_scan_base_layout);
        // A null capture view leaves the layout untouched.
        if (imageCaptureView != null) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // A link action or multi-page mode needs the button holder visible, so the view ends
            // above it; otherwise it reaches the parent's bottom edge.
            if (hasLinkAction || multiPage) {
                layoutParams.addRule(RelativeLayout.ABOVE, R.id.button_holder_VG);
            } else {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, R.id.spid_technical_scan_base_layout);
            }
            imageCaptureView.setLayoutParams(layoutParams);
            relativeLayout.addView(imageCaptureView);
        }
    }
}
