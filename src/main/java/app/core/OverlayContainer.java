/*
 * Frame layout that draws its children first and then paints each view in its overlays list on
 * top, shifted down by that view's top offset.
 */
package app.core;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Layout that is able to draw overlays on top of other content.
 */
public class OverlayContainer extends FrameLayout {

    private final List<View> overlays = new ArrayList<View>();

    public OverlayContainer(Context context) {
        super(context);
    }

    public OverlayContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OverlayContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        if (overlays.size() == 0) return;

        for (View overlay : overlays) {
            // The canvas is translated by the overlay's top and translated back after drawing, so
            // the next overlay starts from the unshifted canvas.
            canvas.translate(0, overlay.getTop());
            overlay.draw(canvas);
            canvas.translate(0, -overlay.getTop());
        }
    }

    public void setAnimationTime(int animationTime) {
    }
}
