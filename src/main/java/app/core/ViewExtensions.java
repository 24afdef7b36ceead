/*
 * Static helpers for common view tasks. They detach a view, show text only when it has content and
 * swap a background while keeping padding. They also bind an IME action, read a toolbar's title
 * colour and insert an inflated cell. Instances carry an optional text and weight, with a mask
 * constructor that can drop the weight.
 */
package app.core;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ViewExtensions {

    public static final void removeFromParent(View view) {
        Intrinsics.checkNotNullParameter(view, "$this$removeFromParent");
        ViewParent viewParent = view.getParent();
        // A view with no parent, or a parent that is not a ViewGroup, is left as it is.
        ViewGroup parent = (viewParent instanceof ViewGroup) ? (ViewGroup)viewParent: null;
        if (parent != null) {
            parent.removeView(view);
        }

    }

    /**
     * A server text as shown: currency codes of the amounts it holds become their signs ("12,50
     * EUR" gives "12,50 €"). Null stays null.
     */
    public static final String textOrAmount(String text) {
        return Money.replaceCurrencyWithSign(text);
    }

    public static final void setTextAndVisibility(TextView textView, CharSequence text) {
        Intrinsics.checkNotNullParameter(textView, "$this$setTextAndVisibility");
        // Null, empty or whitespace-only text hides the view with GONE, so it takes no layout
        // space.
        boolean visible = text != null && !StringsKt.isBlank(text);
        View view = (View)textView;
        view.setVisibility(visible ? View.VISIBLE : View.GONE);

        Intrinsics.checkNotNullParameter(view, "$this$isVisible");
        boolean isVisible = view.getVisibility() == View.VISIBLE;
        // Text is written only when the view is visible, so a hidden view keeps its previous text.
        if (isVisible) {
            textView.setText(text);
        }

    }

    public static final void setBackgroundKeepPadding(View view, Drawable background) {
        Intrinsics.checkNotNullParameter(view, "$this$setBackgroundKeepPadding");
        int paddingBottom = view.getPaddingBottom();
        // Left and right are kept as absolute sides and applied with setPadding, so they stay on
        // the same sides in a right-to-left layout.
        int paddingStart = view.getPaddingLeft();
        int paddingEnd = view.getPaddingRight();
        int paddingTop = view.getPaddingTop();
        Rect padding = new Rect();
        Integer paddingRect;
        if (background != null) {
            // Padding stays as the view had it when the background is null or reports no padding.
            if (background.getPadding(padding)) {
                Integer side = padding.left;

                // Only the background's non-zero sides replace the view's padding. With view
                // padding 8 on every side and background padding left 4, the result is 4, 8, 8, 8.
                paddingRect = (side.intValue() != 0) ? side : null;
                if (paddingRect != null) {
                    paddingStart = ((Number)paddingRect).intValue();
                }

                side = padding.top;

                paddingRect = (side.intValue() != 0) ? side : null;
                if (paddingRect != null) {
                    paddingTop = ((Number)paddingRect).intValue();
                }

                side = padding.right;

                paddingRect = (side.intValue() != 0) ? side : null;
                if (paddingRect != null) {
                    paddingEnd = ((Number)paddingRect).intValue();
                }

                side = padding.bottom;

                paddingRect = (side.intValue() != 0) ? side : null;
                if (paddingRect != null) {
                    paddingBottom = ((Number)paddingRect).intValue();
                }
            }
        }

        // The padding is read before the background is set and written back after it, because
        // setting a background can replace the view's padding.
        ViewCompat.setBackground(view, background);
        view.setPadding(paddingStart, paddingTop, paddingEnd, paddingBottom);
    }

    public static final void setImeAction(final EditText editText, String label, final int imeAction, final Function1<? super EditText, Unit> action) {
        Intrinsics.checkNotNullParameter(editText, "$this$setImeAction");
        editText.setImeOptions(imeAction);
        editText.setImeActionLabel((CharSequence)label, imeAction);
        editText.setOnEditorActionListener((TextView.OnEditorActionListener)(new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // The listener is consumed only for the configured action with an action set.
                // Other actions return false, so the framework handles them as usual.
                if (actionId == imeAction) {
                    Function1 listener = action;
                    if (listener != null) {
                        listener.invoke(editText);
                        return true;
                    }
                }

                return false;
            }
        }));
    }

    public static final int getTitleColor(Toolbar toolbar) {
        Intrinsics.checkNotNullParameter(toolbar, "$this$getTitleColor");
        TypedValue typedValue = new TypedValue();
        Context context = toolbar.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        // android.R.attr.textColorPrimary
        context.getTheme().resolveAttribute(16842806, typedValue, true);
        // The action bar themes give a colour list, whose data is no colour: its default colour.
        if (typedValue.type < TypedValue.TYPE_FIRST_COLOR_INT || typedValue.type > TypedValue.TYPE_LAST_COLOR_INT) {
            return androidx.core.content.ContextCompat.getColorStateList(context, typedValue.resourceId).getDefaultColor();
        }
        // For a plain colour value, data already holds the ARGB colour.
        return typedValue.data;
    }

    public static final void addElement(ViewGroup group, Cell element) {
        Intrinsics.checkNotNullParameter(group, "$this$addElement");
        Intrinsics.checkNotNullParameter(element, "element");
        LayoutInflater inflater = LayoutInflater.from(group.getContext());
        Intrinsics.checkNotNullExpressionValue(inflater, "LayoutInflater.from(context)");
        // Index 0 puts the new cell first, before the group's existing children. The group is
        // passed as the parent, so its layout params apply.
        group.addView(element.inflate(inflater, group), 0);
    }

    public String text;
    public Double weight;

    public ViewExtensions(String text, Double weight) {
        this.text = text;
        this.weight = weight;
    }

    public ViewExtensions(Double weight, int mask) {
        // Bit 2 of the mask drops the weight, and the text is always null here.
        this(null, (mask & 2) != 0 ? null : weight);
    }

    public ViewExtensions() {
        // Mask 3 includes bit 2, so the no-argument instance has null text and null weight.
        this((Double)null, 3);
    }

    /**
     * Ends a loading placeholder (shimmer) once its content has arrived: its animation is
     * cleared and it is hidden.
     */
    public static final void stopShimmer(View view) {
        Intrinsics.checkNotNullParameter(view, "$this$stopShimmer");
        view.clearAnimation();
        view.setVisibility(View.GONE);
    }
}
