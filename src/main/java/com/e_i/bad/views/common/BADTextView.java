package com.e_i.bad.views.common;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.creatis_prod.bad.R;

import app.core.Money;
import app.core.AmountView;
import app.core.CustomFontHelper;
import app.core.CustomFontProvider;

/**
 * The app's text view: its font comes from CustomFontHelper, it shows amounts coloured by sign,
 * and it can build its content description from its text.
 */
public class BADTextView extends AppCompatTextView implements CustomFontProvider, AmountView {

    private static final String TEXT_KEY = "{text}";

    // The colours the view was inflated with, so a coloured amount can be set back.
    private ColorStateList defaultTextColor;
    // Template such as "utilisateur : {text}"; null when the description is not built from text.
    private CharSequence contentDescriptionTemplate;
    // Label read instead of an obfuscated text; null when the text is read as it is.
    private String obfuscatedTextLabel;

    public BADTextView(Context context) {
        this(context, null);
    }

    public BADTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public BADTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.defaultTextColor = getTextColors();
        CustomFontHelper.applyAttributes(this, this, attrs, defStyleAttr, 0);
    }

    /**
     * The font file for a style. The app ships no font of its own, so every style keeps the
     * system font (and the text style set in the layout).
     */
    public static String getBADCustomFont(CustomFontProvider.FontStyle fontStyle) {
        return null;
    }

    @Override
    public String getCustomFont(CustomFontProvider.FontStyle fontStyle) {
        return getBADCustomFont(fontStyle);
    }

    @Override
    public void setTextAppearance(Context context, int resId) {
        super.setTextAppearance(context, resId);
        CustomFontHelper.applyStyle(this, this, resId);
        this.defaultTextColor = getTextColors();
    }

    public final ColorStateList getDefaultTextColor() {
        return this.defaultTextColor;
    }

    public final void resetTextColor() {
        if (this.defaultTextColor != null) {
            setTextColor(this.defaultTextColor);
        }
    }

    /**
     * Colours the text as a positive or a negative amount; without colour the inflated colours
     * come back.
     */
    public final void colorTextView(boolean colored, boolean negative) {
        if (!colored) {
            resetTextColor();
            return;
        }
        setTextColor(ContextCompat.getColor(getContext(), negative ? R.color.negative_amount : R.color.positive_amount));
    }

    public final void setAmount(Money amount) {
        setAmount(amount, null);
    }

    /**
     * Shows the signed amount. The sign says which amounts get coloured: ONLY_POSITIVE colours
     * only positive ones, ONLY_NEGATIVE only negative ones, null both. A null amount clears the
     * text.
     */
    @Override
    public final void setAmount(Money amount, Money.AmountSign amountSign) {
        if (amount == null) {
            setText(null);
            resetTextColor();
            return;
        }
        setText(amount.format(Money.SIGNED_AMOUNT_FORMATTER));
        boolean negative = !amount.isPositive();
        boolean colored = amountSign == null
                || (negative ? amountSign == Money.AmountSign.ONLY_NEGATIVE : amountSign == Money.AmountSign.ONLY_POSITIVE);
        colorTextView(colored, negative);
    }

    @Override
    public void onTextSet(CharSequence text) {
        updateContentDescription();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        updateContentDescription();
    }

    /**
     * The description becomes the template with {text} replaced by the text, now and after each
     * change of text.
     */
    public final void setContentDescriptionUsingText(CharSequence template) {
        this.contentDescriptionTemplate = template;
        updateContentDescription();
    }

    /**
     * For a text partly masked with '*': the label is read, followed by the visible characters,
     * instead of the stars.
     */
    public final void setContentDescriptionLabelForObfuscatedText(String label) {
        this.obfuscatedTextLabel = label;
        updateContentDescription();
    }

    private void updateContentDescription() {
        CharSequence text = getText();
        String spoken = text != null ? text.toString() : "";
        if (this.obfuscatedTextLabel != null) {
            spoken = this.obfuscatedTextLabel + " " + spoken.replace("*", "").trim();
        }
        if (this.contentDescriptionTemplate != null) {
            setContentDescription(this.contentDescriptionTemplate.toString().replace(TEXT_KEY, spoken));
        } else if (this.obfuscatedTextLabel != null) {
            setContentDescription(spoken);
        }
    }
}
