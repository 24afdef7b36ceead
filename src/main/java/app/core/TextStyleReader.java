/*
 * Reads text size, text color and a custom font style from a style resource into a TextProperties
 * value. readTextProperties queries the three attributes and maps the font style index to a font
 * name. CustomFontHelper then loads that name as a Typeface. TextProperties is a value holder
 * whose equals and hashCode compare all three fields, null included.
 */
package app.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;

import com.creatis_prod.bad.R;
import com.e_i.bad.views.common.BADTextView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.ArraysKt;

/**
 * Lecteur de propriétés de style de texte.
 */
public final class TextStyleReader {
    public static final TextStyleReader INSTANCE = new TextStyleReader();

    private TextStyleReader() {
    }

    public static TextProperties readTextProperties(Context context, int resourceId) {
        // Each lookup below finds its TypedArray index by searching this array with indexOf, so
        // every index stays tied to its attribute.
        int[] attributes = {
                android.R.attr.textSize,
                android.R.attr.textColor,
                R.attr.badFontStyle
        };

        TypedArray a = context.obtainStyledAttributes(resourceId, attributes);
        Typeface typeface = null;
        String fontTypeface;
        Integer textColor;
        Float textSize;

        if (a != null) {
            // Index du style de police dans le tableau des attributs, borné à 0
            fontTypeface = BADTextView.getBADCustomFont(CustomFontProvider.FontStyle.values()[Math.max(0,
                    a.getInt(ArraysKt.indexOf(attributes, R.attr.badFontStyle), -1))]);
            // An unset size or color reads as 0.0f or 0, not null; null fields arise only when
            // obtainStyledAttributes returns null.
            float size = a.getDimension(ArraysKt.indexOf(attributes, android.R.attr.textSize), 0.0f);
            textColor = a.getColor(ArraysKt.indexOf(attributes, android.R.attr.textColor), 0);
            a.recycle();
            textSize = size;
        } else {
            textSize = null;
            textColor = null;
            fontTypeface = null;
        }

        // typeface stays null throughout, so without a font name the result carries no typeface.
        Typeface result = fontTypeface != null ? CustomFontHelper.loadTypeface(fontTypeface) : typeface;

        return new TextProperties(result, textSize, textColor);
    }

    public static final class TextProperties {
        public final Typeface typeface;
        public final Float fontSize;
        public final Integer fontColor;

        public TextProperties(Typeface typeface, Float fontSize, Integer fontColor) {
            this.typeface = typeface;
            this.fontSize = fontSize;
            this.fontColor = fontColor;
        }

        @Override
        public final String toString() {
            return "TextProperties(typeface=" + typeface + ", fontSize=" + fontSize + ", fontColor=" + fontColor + ")";
        }

        @Override
        public final int hashCode() {
            int result = typeface != null ? typeface.hashCode() : 0;
            result = 31 * result + (fontSize != null ? fontSize.hashCode() : 0);
            result = 31 * result + (fontColor != null ? fontColor.hashCode() : 0);
            return result;
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof TextProperties)) return false;
            TextProperties that = (TextProperties) other;
            return Intrinsics.areEqual(this.typeface, that.typeface) &&
                    Intrinsics.areEqual(this.fontSize, that.fontSize) &&
                    Intrinsics.areEqual(this.fontColor, that.fontColor);
        }
    }
}
