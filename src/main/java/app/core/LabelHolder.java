package app.core;

import android.view.View;
import android.widget.TextView;

/**
 * Display-only field: getValue is always null, and both state methods do nothing.
 */
public final class LabelHolder extends FieldView {
    public TextView label;


    @Override
    public Object getValue() {
        return null;
    }


    @Override
    public void applyState(FieldView holder) {
    }


    @Override
    public void readState() {
    }

    /**
     * renderedText is accepted but not used.
     */
    public LabelHolder(TextView renderedText, TextView label, View view) {
        super(view);
        this.label = label;
    }

    /**
     Initializes a new instance of the <see cref="LabelHolder"/> class.
     @param label The label.
     @param view The view.
     */
    public LabelHolder(TextView label, View view) {
        super(view);
        this.label = label;
    }


}
