/*
 * A CounterEditText that attaches a DateSeparatorWatcher once inflated, so separator spans follow
 * the typed text.
 */
package app.core;

import android.content.Context;
import android.util.AttributeSet;

public final class DateInputView extends CounterEditText {
    public DateInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected final void onFinishInflate() {
        super.onFinishInflate();
        this.addTextChangedListener(new DateSeparatorWatcher());
    }
}
