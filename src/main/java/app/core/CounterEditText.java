/*
 * Edit field that drives the character counter of its TextInputLayout, found under a view tag,
 * from the length filter it is given. setFilters sets the counter maximum and shows the counter
 * unless the hide attribute is set; setEnabled later shows or hides it, but only once setFilters
 * has applied a maximum. The tag must be in place before setFilters runs, and the monospace
 * typeface is refused.
 */
package app.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.text.InputFilter;
import android.util.AttributeSet;

import com.e_i.bad.views.common.BADTextView;
import com.google.android.material.textfield.TextInputLayout;

import java.lang.reflect.Field;

/**
 * A custom EditText that displays a character counter if a max length is set
 * using the InputFilter.LengthFilter.
 */
public class CounterEditText extends CounterEditTextBase {

    private boolean counterHidden = false;


    public CounterEditText(Context context, AttributeSet attrs) {
        super(context, attrs, true);

        TypedArray a = context.obtainStyledAttributes(
                attrs,
                R.styleable.CounterEditText,
                0,
                0
        );
        // First CounterEditText attribute; false leaves the counter visible.
        counterHidden = a.getBoolean(0, false);
        a.recycle();
    }


    @Override
    public String getCustomFont(CustomFontProvider.FontStyle type) {
        return BADTextView.getBADCustomFont(type);
    }

    /**
     * Set once any maximum has been applied and never cleared, even by later filters without a
     * length limit.
     */
    private boolean maxLengthApplied = false;

    @Override
    public void setFilters(InputFilter[] filters) {
        super.setFilters(filters);

        // While disabled, the filters still take effect on the field but the counter is left
        // untouched.
        if (isEnabled() && filters != null) {
            // The parent TextInputLayout is stored under this tag key
            TextInputLayout layout = (TextInputLayout) getTag(458219874);

            if (layout != null) {
                // With several length filters, each overwrites the counter maximum, so the last
                // readable one wins.
                for (InputFilter filter : filters) {
                    if (filter instanceof InputFilter.LengthFilter) {
                        Integer max = null;

                        InputFilter.LengthFilter lengthFilter = (InputFilter.LengthFilter) filter;

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            max = lengthFilter.getMax();
                        } else {
                            // Reflection to access private field mMax
                            try {
                                Field mMaxField = lengthFilter.getClass().getDeclaredField("mMax");
                                mMaxField.setAccessible(true);
                                max = (Integer) mMaxField.get(lengthFilter);
                            } catch (Exception e) {
                                // max length stays unknown
                            }
                        }

                        if (max != null) {
                            layout.setCounterMaxLength(max);
                            // Example: a limit of 50 with the counter not hidden enables a counter
                            // showing the count out of 50.
                            layout.setCounterEnabled(!counterHidden);
                            maxLengthApplied = true;
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        TextInputLayout layout = (TextInputLayout) getTag(458219874);
        if (layout != null) {
            // Disabling hides the counter; re-enabling shows it again only if a maximum was
            // applied and it is not hidden.
            layout.setCounterEnabled(enabled && maxLengthApplied && !counterHidden);
        }
    }

    @Override
    public void setTypeface(Typeface tf) {
        if (tf != Typeface.MONOSPACE){
            super.setTypeface(tf);
        }
    }
}
