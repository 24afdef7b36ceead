/*
 * Shrinks a TextView's text size so its text fits the padded width within the view's line limit,
 * and clamps the result to a minimum size. create reads the XML attributes and then enables the
 * helper. Enabling registers a text watcher and a layout listener, and both call resizeText on
 * every edit or layout change. resizeText measures at the maximum size, and only when the text
 * overflows does it run the binary search in findMaxTextSize between zero and that maximum.
 * Disabling removes both listeners and restores the size the view had when the helper was built.
 */
package app.core;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.SingleLineTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

public final class AutoSizeText
{
    /**
     * Forwards every layout change of the view to resizeText, so a new width reruns the fit.
     */
    final class LayoutChangeListener implements View.OnLayoutChangeListener
    {
        private final AutoSizeText owner;

        public final void onLayoutChange(final View v, final int left, final int top, final int right, final int bottom, final int oldLeft, final int oldTop, final int oldRight, final int oldBottom) {
            this.owner.resizeText();
        }

        private LayoutChangeListener() {
            this.owner = AutoSizeText.this;
        }
        /**
         * The byte argument only selects this constructor, and its value is ignored.
         */
        LayoutChangeListener(final byte b) {
            this();
        }
    }
    /**
     * Only onTextChanged reacts, so each edit causes exactly one resize; the other two callbacks
     * are empty.
     */
    final class TextChangeWatcher implements TextWatcher
    {
        private final AutoSizeText owner;

        public final void afterTextChanged(final Editable editable) {
        }

        public final void beforeTextChanged(final CharSequence text, final int start, final int before, final int count) {
        }

        public final void onTextChanged(final CharSequence text, final int start, final int before, final int count) {
            this.owner.resizeText();
        }

        private TextChangeWatcher() {
            this.owner = AutoSizeText.this;
        }
        TextChangeWatcher(final byte b) {
            this();
        }
    }
    public ArrayList<Object> listeners;
    private View.OnLayoutChangeListener layoutListener;
    private float maxTextSize;
    private float minTextSize;
    /**
     * This is the view's size in pixels at construction. It is the starting maximum, and
     * setEnabled(false) restores it.
     */
    public float originalTextSize;
    private TextPaint paint;
    /**
     * This is the pixel tolerance of the binary search, which stops once high minus low drops
     * below it. It defaults to 0.5.
     */
    public float precision;

    /**
     * Set to true at the start of resizeText and back to false at its end.
     */
    public boolean resizing;

    public TextView textView;
    private TextWatcher textWatcher;
    private boolean enabled;
    /**
     * Holds 1 for single-line views, otherwise the view's max lines, or -1 before JELLY_BEAN.
     * resizeText only fits when this is positive and not Integer.MAX_VALUE.
     */
    public int maxLines;

    /**
     * n first carries the default style attribute for obtainStyledAttributes and is then reused
     * for the minimum size in pixels. Without attributes, the helper keeps its defaults of an 8sp
     * minimum and 0.5 precision and is simply enabled.
     */
    public static AutoSizeText create(final TextView tv, final AttributeSet set, int n) {
        final AutoSizeText autoSizeText = new AutoSizeText(tv);
        int n2 = 1;
        if (set != null) {
            final Context context = tv.getContext();
            // The current defaults serve as fallbacks, so an attribute missing from XML leaves
            // that value unchanged.
            final int n3 = (int)autoSizeText.minTextSize;
            final float n4 = autoSizeText.precision;
            final TypedArray obtainStyledAttributes = context.obtainStyledAttributes(set, R.styleable.AutofitTextView, n, 0);
            n2 = (obtainStyledAttributes.getBoolean(R.styleable.AutofitTextView_sizeToFit, true) ? 1 : 0);
            n = obtainStyledAttributes.getDimensionPixelSize(R.styleable.AutofitTextView_minTextSize, n3);
            final float float1 = obtainStyledAttributes.getFloat(R.styleable.AutofitTextView_precision, n4);
            obtainStyledAttributes.recycle();
            // In pixels, so the dimension is used as read.
            autoSizeText.setMinTextSize(TypedValue.COMPLEX_UNIT_PX, n);
            if (autoSizeText.precision != float1) {
                autoSizeText.precision = float1;
                autoSizeText.resizeText();
            }
        }
        // Enabling comes last, so the listeners attach and the first fit runs with every attribute
        // already applied. With sizeToFit false the helper stays disabled and the view is
        // untouched.
        autoSizeText.setEnabled(n2 != 0);
        return autoSizeText;
    }

    // Binary search for the largest text size that fits the width within the given number of lines
    private static float findMaxTextSize(final CharSequence text, final TextPaint textPaint, final float width, final int maxLines, float low, float high, final float precision, final DisplayMetrics displayMetrics) {
        while (true) {
            // Each step halves the range. Example: 0 to
            // 40 with precision 0.5 ends within about seven halvings, since 40 / 2^7 = 0.3125.
            final float mid = (high + low) / 2.0f;
            // With COMPLEX_UNIT_PX, applyDimension returns mid unchanged, so the paint size is mid
            // pixels.
            textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, mid, displayMetrics));
            StaticLayout staticLayout;
            int lineCount;
            // Single-line text skips the layout and is judged only by its measured width further
            // down.
            if (maxLines == 1) {
                staticLayout = null;
                lineCount = 1;
            }
            else {
                staticLayout = new StaticLayout(text, textPaint, (int)width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
                lineCount = staticLayout.getLineCount();
            }
            // Too many lines means the size is too large, so the upper bound falls to mid. Once
            // the range is within precision, the lower bound is returned instead.
            if (lineCount > maxLines) {
                if (high - low < precision) {
                    return low;
                }
                high = mid;
            }
            else {
                // Fewer lines than the limit counts as a fit and raises the lower bound.
                if (lineCount < maxLines) {
                    low = mid;
                    continue;
                }
                // With exactly maxLines lines the widest line decides: wider than width lowers
                // high, narrower raises low, and an exact match returns mid. Example: width 200,
                // range 0 to 40, mid 20 measures 230, so high becomes 20; then mid 10 measures
                // 115, so low becomes 10.
                float widestLine = 0.0f;
                Label_0202: {
                    if (maxLines == 1) {
                        widestLine = textPaint.measureText(text, 0, text.length());
                    }
                    else {
                        widestLine = 0.0f;
                        for (int i = 0; i < lineCount; ++i) {
                            if (staticLayout.getLineWidth(i) > widestLine) {
                                widestLine = staticLayout.getLineWidth(i);
                            }
                        }
                    }
                    if (high - low < precision) {
                        return low;
                    }
                    if (widestLine > width) {
                        // Leaves the labelled block and falls through to high = mid.
                        break Label_0202;
                    }
                    if (widestLine < width) {
                        low = mid;
                        continue;
                    }
                    return mid;
                }
                high = mid;
            }
        }
    }

    /**
     * The listeners are created here but attached only by setEnabled(true). The maximum starts at
     * the view's current size, so fitting can only shrink text from there.
     */
    private AutoSizeText(final TextView tv) {
        this.textWatcher = new TextChangeWatcher((byte)0);
        this.layoutListener = new LayoutChangeListener((byte)0);
        final float scaledDensity = tv.getContext().getResources().getDisplayMetrics().scaledDensity;
        this.textView = tv;
        this.paint = new TextPaint();
        final float textSize = tv.getTextSize();
        if (this.originalTextSize != textSize) {
            this.originalTextSize = textSize;
        }
        final TransformationMethod transformationMethod = tv.getTransformationMethod();
        int maxLines;
        // A single-line transformation forces one line whatever getMaxLines reports.
        if (transformationMethod != null && transformationMethod instanceof SingleLineTransformationMethod) {
            maxLines = 1;
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            maxLines = tv.getMaxLines();
        }
        else {
            maxLines = -1;
        }
        this.maxLines = maxLines;
        this.minTextSize = 8.0f * scaledDensity;
        this.maxTextSize = this.originalTextSize;
        this.precision = 0.5f;
    }

    /**
     * Converts size with the view's display metrics, or the system metrics when there is no
     * context. It refits only when the pixel value actually changes and returns this for chaining.
     */
    public final AutoSizeText setMinTextSize(final int unit, final float size) {
        final float applyDimension = TypedValue.applyDimension(unit, size, ((this.textView.getContext() != null) ? this.textView.getContext().getResources() : Resources.getSystem()).getDisplayMetrics());
        if (applyDimension != this.minTextSize) {
            this.minTextSize = applyDimension;
            this.resizeText();
        }
        return this;
    }

    /**
     * Uses the same conversion and change check as setMinTextSize, here for the upper bound that
     * the search starts from.
     */
    public final AutoSizeText setMaxTextSize(final int unit, final float size) {
        final float applyDimension = TypedValue.applyDimension(unit, size, ((this.textView.getContext() != null) ? this.textView.getContext().getResources() : Resources.getSystem()).getDisplayMetrics());
        if (applyDimension != this.maxTextSize) {
            this.maxTextSize = applyDimension;
            this.resizeText();
        }
        return this;
    }

    /**
     * Calling this with the current state does nothing, so the listeners are never added twice.
     */
    public final AutoSizeText setEnabled(final boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (this.enabled) {
                this.textView.addTextChangedListener(this.textWatcher);
                this.textView.addOnLayoutChangeListener(this.layoutListener);
                this.resizeText();
            }
            else {
                this.textView.removeTextChangedListener(this.textWatcher);
                this.textView.removeOnLayoutChangeListener(this.layoutListener);
                // Restores the size captured at construction, not any size set on the view later.
                this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.originalTextSize);
            }
        }
        return this;
    }

    /**
     * Starts from maxTextSize rather than the current size, so text grows back when it gets
     * shorter or the view gets wider. Example: max 40px, width 200px, one line measuring 250px at
     * 40px; the search lands near 32px, and anything under the minimum is raised to it.
     */
    public final void resizeText() {
        final float textSize = this.textView.getTextSize();
        this.resizing = true;
        final TextView textView = this.textView;
        final TextPaint paint = this.paint;
        final float n = this.minTextSize;
        float maxTextSize = this.maxTextSize;
        final int maxLines = this.maxLines;
        final float precision = this.precision;
        // An unlimited (Integer.MAX_VALUE) or unknown (-1) line count skips fitting, and the view
        // keeps its size.
        if (maxLines > 0 && maxLines != Integer.MAX_VALUE) {
            final int n2 = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
            // A view that has not been laid out yet has width 0 and is skipped until the layout
            // listener fires.
            if (n2 > 0) {
                final CharSequence text = textView.getText();
                // The transformed text is measured, so the text is sized as it is displayed.
                final TransformationMethod transformationMethod = textView.getTransformationMethod();
                CharSequence transformation;
                if (transformationMethod != null) {
                    transformation = transformationMethod.getTransformation(text, textView);
                }
                else {
                    transformation = text;
                }
                final DisplayMetrics displayMetrics = ((textView.getContext() != null) ? textView.getContext().getResources() : Resources.getSystem()).getDisplayMetrics();
                // Copies the view's typeface and paint flags into the scratch paint before
                // measuring.
                paint.set(textView.getPaint());
                paint.setTextSize(maxTextSize);
                // A single line overflows when its measured width exceeds n2. Multiple lines
                // overflow when a StaticLayout at the maximum size needs more than maxLines lines.
                if (maxLines == 1 && paint.measureText(transformation, 0, transformation.length()) > n2) {
                    maxTextSize = findMaxTextSize(transformation, paint, n2, maxLines, 0.0f, maxTextSize, precision, displayMetrics);
                }
                else {
                    paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, maxTextSize, displayMetrics));
                    if (new StaticLayout(transformation, paint, n2, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true).getLineCount() > maxLines) {
                        maxTextSize = findMaxTextSize(transformation, paint, n2, maxLines, 0.0f, maxTextSize, precision, displayMetrics);
                    }
                }
                // The search may go below the minimum, so the result is clamped here.
                if (maxTextSize < n) {
                    maxTextSize = n;
                }
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize);
            }
        }
        this.resizing = false;
        // Listeners are notified only when the applied size differs from the size before this
        // call.
        if (this.textView.getTextSize() != textSize) {
            this.notifyListeners();
        }
    }

    private void notifyListeners() {
        if (this.listeners == null) {
            return;
        }
        for (final Object next : this.listeners) {
        }
    }
}
