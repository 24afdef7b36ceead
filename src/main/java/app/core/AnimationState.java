package app.core;

import android.animation.ObjectAnimator;

import java.util.ArrayList;

/**
 * One row of a SectionListAdapter: its view type, payload, enabled and checked state, and the
 * animators still to run on its view.
 */
public class AnimationState {
    public ViewType viewType;
    public Object payload;
    /**
     * Whether the row is enabled.
     */
    public boolean started;
    /**
     * Checked state of the row's checkbox.
     */
    public boolean cancelled;
    /**
     * Set by notifyDataSetChanged so the next getView binds the payload again.
     */
    public boolean visible;
    public int priority;
    public ArrayList<ObjectAnimator> animators;

    public AnimationState(ViewType viewType, Object payload, boolean started) {
        this.viewType = viewType;
        this.payload = payload;
        this.started = started;
    }
}
