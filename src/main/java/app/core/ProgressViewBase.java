/*
 * Base for progress views that switch between style variants. The variant starts as DEFAULT, which
 * applies no style. setProgressType stores the new variant and calls the matching subclass hook:
 * applyPrimaryStyle for PRIMARY and applySecondaryStyle for SECONDARY.
 */
package app.core;

import android.content.Context;
import android.util.AttributeSet;

public abstract class ProgressViewBase extends AbstractValueView {
    private RatingSummaryLayout.ProgressVariant progressType;

    public ProgressViewBase(Context context) {
        super(context);

        this.progressType = RatingSummaryLayout.ProgressVariant.DEFAULT;
    }

    public ProgressViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.progressType = RatingSummaryLayout.ProgressVariant.DEFAULT;
    }

    public ProgressViewBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.progressType = RatingSummaryLayout.ProgressVariant.DEFAULT;
    }

    public final RatingSummaryLayout.ProgressVariant getProgressType() {
        return progressType;
    }

    /**
     * Each call reruns the hook even when the variant is unchanged; a null value is stored and
     * then throws NullPointerException at the switch.
     */
    public final void setProgressType(RatingSummaryLayout.ProgressVariant value) {
        progressType = value;

        switch (progressType) {
            case PRIMARY:
                applyPrimaryStyle();
                break;
            case SECONDARY:
                applySecondaryStyle();

            default:
        }
    }

    protected abstract void applyPrimaryStyle();

    protected abstract void applySecondaryStyle();
}
