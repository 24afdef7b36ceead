/*
 * A list row that shows the debug layout as a collapsible section. After the holder view's first
 * layout pass, its height is taken as the expanded height. Each click then toggles between that
 * height and zero over 300 ms. The initial state is applied instantly on that first pass. When
 * getCustomHeight returns an id, that view is shown and rotated between 0 and 180 degrees to
 * match.
 */
package app.core;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class DebugItem
        extends SpidLoadingActivity.ListRow
        implements ViewTreeObserver.OnGlobalLayoutListener, View.OnClickListener {

    private DebugItem(int layoutRes, boolean startExpanded) {
        super(null, null, layoutRes);

        // Every item starts collapsed; the first layout pass applies this instantly.
        this.expanded = false;
    }

    // The given layout is not used; the item always shows the debug layout.
    public DebugItem(int layoutRes) {
        this(com.creatis_prod.bad.R.layout.spid_debug_simple
                , false
        );
    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup group) {

        View view = super.inflate(inflater, group);

        // holder_VG is the section that grows and shrinks; it must be in the layout, since it is
        // used without a null check below.
        this.holderView = view.findViewById(com.creatis_prod.bad.R.id.holder_VG);
        if (this.getCustomHeight() != null) {

            // The value from getCustomHeight is used as a view id, not a height; the arrow is made
            // visible only when an id is given.
            this.arrowView = view.findViewById(this.getCustomHeight());
            this.arrowView.setVisibility(View.VISIBLE);

        }

        // Measuring has to wait for layout; onGlobalLayout removes this listener, so the height is
        // taken once per inflation.
        this.holderView.getViewTreeObserver().addOnGlobalLayoutListener(this);

        this.setClickable(true);
        this.setClickListener(this);

        return view;
    }

    /**
     * The arrow turns from 0 to 180 degrees when expanding and from 180 to 0 when collapsing. With
     * immediately set, the duration is zero; otherwise the animator's default duration is used.
     */
    private void setExpanded(boolean expand, boolean immediately) {

        this.expanded = expand;
        if (immediately) {

            if (this.arrowView != null)
                ObjectAnimator.ofFloat(this.arrowView, "rotation",
                                new float[]{(expand ? 0.0F : 180.0F), !expand ? 0.0F : 180.0F})
                        .setDuration(0L).start();
            animateHeight(expand, true);

        } else {

            if (this.arrowView != null)
                ObjectAnimator.ofFloat(this.arrowView, "rotation",
                                new float[]{expand ? 0.0F : 180.0F, !expand ? 0.0F : 180.0F})
                        .start();
            animateHeight(expand, false);
        }

    }

    /**
     * Animates from the holder's current measured height to the target. For example, collapsed at
     * 0 with expandedHeight 240, a click animates 0 to 240 over 300 ms. The LayerTypeListener is
     * given the layer type the holder had before the animation.
     */
    private void animateHeight(boolean expand, boolean immediately) {
        View holder = this.holderView;
        int targetHeight = expand ? this.expandedHeight : 0;
        Long duration = (immediately) ? 0L : 300L;
        ValueAnimator animator = OkHttpDownloader.animateHeight(holder, holder.getMeasuredHeight(), targetHeight, duration);
        int beforeLayerType = holder.getLayerType();
        animator.addListener(new LayerTypeListener(holder, beforeLayerType));
        animator.start();
    }

    @Override
    public void onGlobalLayout() {
        this.holderView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // The holder's first laid-out height becomes the expanded target, before the instant
        // collapse below shrinks it.
        this.expandedHeight = this.holderView.getMeasuredHeight();
        this.setExpanded(this.expanded, true);
    }

    @Override
    public void onClick(View v) {
        this.setExpanded(!this.expanded, false);
    }

    private View holderView;
    @androidx.annotation.Nullable
    private View arrowView;
    /**
     * Starts at 0 from the initializer block and is replaced by the measured height on the first
     * layout pass.
     */
    public Integer expandedHeight ;

    private boolean expanded = false;
    /**
     * Subclasses return a view id here to get a rotating arrow; null means no arrow.
     */
    @androidx.annotation.Nullable
    protected Integer getCustomHeight() {
        return null;
    }
    {
        this.expandedHeight = (Integer)0;
    }
}
