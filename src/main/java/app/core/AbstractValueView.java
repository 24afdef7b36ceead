/*
 * Base view for a percent-based layout that shows one numeric OutputItem. setValue parses the
 * item's text into a float and hands it to the subclass's applyValue, then makes the view visible.
 * A per-instance bound flag lets subclasses tell the first bind (isFirst true) from later rebinds.
 */
package app.core;

import android.content.Context;
import android.util.AttributeSet;

import androidx.percentlayout.widget.PercentRelativeLayout;

public abstract class AbstractValueView extends PercentRelativeLayout implements ContainerView {
    private boolean bound = false;

    public AbstractValueView(Context context) {
        super(context);
    }

    public AbstractValueView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractValueView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected abstract void applyValue(float value, OutputItem item, boolean isFirst);

    public void setValue(OutputItem item) {
        String value = item.getValue();
        // Text that does not parse, such as "abc", leaves val at 0.0, so the bind still goes
        // ahead.
        float val = 0.0F;
        try {
            val = Float.parseFloat(value);
        } catch (NumberFormatException ignored) {}

        // isFirst is true on the first bind, and on every bind while the current fragment is a
        // AuthenticatedState.
        if (bound
                && !(App.instance.activity != null
                    && App.instance.activity.getCurrentFragment() instanceof AuthenticatedState)) {
            applyValue(val, item, false);
        } else {
            bound = true;
            applyValue(val, item, true);
        }
        // Visibility is set after applyValue in both branches, so the subclass has already applied
        // the value when the view appears.
        setVisibility(VISIBLE);
    }

}
