package app.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Puts the global loading overlay over the activity's content, or takes it off. It runs on the UI
 * thread; the overlay also swallows touches so that nothing under it can be used meanwhile.
 */
public final class LoadingOverlayRunnable implements Runnable {
    private final HostActivity activity;
    private final boolean show;

    public LoadingOverlayRunnable(HostActivity activity) {
        this(activity, true);
    }

    public LoadingOverlayRunnable(HostActivity activity, boolean show) {
        this.activity = activity;
        this.show = show;
    }

    @Override
    public final void run() {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        View overlay = content.findViewById(com.creatis_prod.bad.R.id.global_loading_overlay);
        if (show && overlay == null) {
            FrameLayout frame = new FrameLayout(activity);
            frame.setId(com.creatis_prod.bad.R.id.global_loading_overlay);
            frame.setClickable(true);
            frame.setBackgroundColor(0x80000000);
            frame.addView(new ProgressBar(activity), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
            content.addView(frame, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else if (!show && overlay != null) {
            content.removeView(overlay);
        }
    }
}
