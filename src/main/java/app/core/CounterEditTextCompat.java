/*
 * Adds nothing to CounterEditText; its one constructor passes context and attributes straight
 * through.
 */
package app.core;

import android.content.Context;
import android.util.AttributeSet;

public class CounterEditTextCompat extends CounterEditText {
    public CounterEditTextCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
