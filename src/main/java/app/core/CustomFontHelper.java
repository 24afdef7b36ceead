/*
 * Finds a font file name and a style index in a TextView's XML attributes or in a style resource
 * and sets the matching Typeface on the view. applyAttributes first follows a style reference
 * found in the attributes, then lets values set directly on the view override that style, while
 * applyStyle reads one given style. Both hand the result to applyFont, which asks the
 * CustomFontProvider only when no name was found, and to loadTypeface, which checks fontCache and
 * then tries a font resource before a file under assets/fonts. Both do nothing in the layout
 * editor preview.
 */
package app.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import java.util.HashMap;

import org.acra.ACRA;
import kotlin.jvm.internal.Intrinsics;

public final class CustomFontHelper implements CustomFontProvider
{

    /**
     * Keyed by the font file name as passed to loadTypeface.
     */
    private static HashMap<String, Typeface> fontCache = new HashMap<String, Typeface>();

    /**
     * Apply the attribute found in the XML for the font.
     */

    public static void applyAttributes(TextView tv, CustomFontProvider customFontProvider, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        if (tv.isInEditMode()) return;
        Context context = tv.getContext();

        // Reads one style reference from the view's attributes and defaults; -1 means none is set,
        // and the array is recycled at once because only the id is needed.
        TypedArray dialog = context.obtainStyledAttributes(attrs, Attrs.ResourceIds.dialogLayoutIds, defStyleAttr, defStyleRes);
        int bProductsResourceId = dialog.getResourceId(Attrs.ResourceIds.dialogLayoutIdsIndex0, -1);
        dialog.recycle();

        TypedArray pro;
        // Values in the referenced style form the base layer that the view's own attributes can
        // override.
        if (bProductsResourceId != -1) pro = context.obtainStyledAttributes(bProductsResourceId, Attrs.ResourceIds.listLayoutIds);
        else pro = null;

        String custom = null;
        int style = -1;

        if (pro != null)
        {
            int count = pro.getIndexCount();

            // getIndexCount and getIndex list only attributes that actually hold a value, so
            // absent ones keep their earlier value.
            for (int i = 0; i < count; i++)
            {
                int index = pro.getIndex(i);

                if (index == Attrs.ResourceIds.listLayoutIdsIndex0)
                {
                    custom = pro.getString(index);
                }
                else if (index == Attrs.ResourceIds.listLayoutIdsIndex1)
                {
                    style = pro.getInt(index, -1);
                }
            }
            pro.recycle();
        }

        TypedArray a;

        // Runs after the referenced style, so a font or style set on the view itself wins; e.g.
        // the style gives heading.ttf and the view gives style 3, yielding heading.ttf with style
        // 3 (BOLD).
        a = context.obtainStyledAttributes(attrs, Attrs.ResourceIds.listLayoutIds, defStyleAttr, defStyleRes);

        int count = a.getIndexCount();

        for (int i = 0; i < count; i++)
        {
            int index = a.getIndex(i);

            if (index == Attrs.ResourceIds.listLayoutIdsIndex0)
            {
                custom = a.getString(index);
            }
            else if (index == Attrs.ResourceIds.listLayoutIdsIndex1)
            {
                style = a.getInt(index, -1);
            }
        }
        a.recycle();

        applyFont(tv, customFontProvider, custom, style);
    }

    /**
     * Apply the typeface found in the style.
     */

    public static void applyStyle(TextView tv, CustomFontProvider customFontProvider, int customStyleId)
    {
        if (tv.isInEditMode()) return;
        Context context = tv.getContext();

        // Unlike applyAttributes, only the given style is read, with no view attributes or default
        // style.
        TypedArray a = context.obtainStyledAttributes(customStyleId, Attrs.ResourceIds.listLayoutIds);

        String custom = null;
        int style = -1;

        if (a != null)
        {
            int count = a.getIndexCount();
            for (int i = 0; i < count; i++)
            {
                int index = a.getIndex(i);
                if (index == Attrs.ResourceIds.listLayoutIdsIndex0)
                {
                    custom = a.getString(index);
                }
                else if (index == Attrs.ResourceIds.listLayoutIdsIndex1)
                {
                    style = a.getInt(index, -1);
                }
            }
        }

        a.recycle();
        applyFont(tv, customFontProvider, custom, style);
    }

    private static void applyFont(TextView tv, CustomFontProvider customFontProvider, String font, int fontStyle)
    {
        // Style indices map to FontStyle ordinals, with -1 (unset) and 0 both giving DEFAULT; e.g.
        // 3 gives BOLD, and 6 (SEMIBOLD) is the highest index the array holds.
        CustomFontProvider.FontStyle fs = CustomFontProvider.FontStyle.values()[(fontStyle <= 0) ? 0 : fontStyle];

        if (font == null)
        {
            // The provider is asked only when no name came from XML, and it receives the resolved
            // style.
            if (customFontProvider != null) font = customFontProvider.getCustomFont(fs);
            else font = null;
        }

        // With no name the view keeps its current typeface.
        if (font != null)
        {
            Typeface tf = loadTypeface(font);
            tv.setTypeface(tf);
        }
    }

    public static Typeface loadTypeface(String font)
    {
        // Returns the entry in fontCache when one exists for this exact name.
        Typeface tf = fontCache.get(font);
        if (tf != null) return tf;

        try
        {
            // Font resources are looked up by the file name without its extension.
            Context context = App.instance;
            // E.g. heading.ttf becomes heading; a name without a dot makes lastIndexOf return -1,
            // substring throws, and the asset path below is tried.
            String name = font.substring(0, font.lastIndexOf('.'));
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(name, "name");
            // getIdentifier returns 0 when no font resource has that name, and getFont then
            // throws, which also leads to the asset path.
            tf = ResourcesCompat.getFont(context, context.getResources().getIdentifier(name, "font", context.getPackageName()));
        }
        catch (Exception e)
        {
            // Reported once as a warning, with a fixed message when the exception carries none.
            SilentExceptionReporter.handleSilentExceptionOnce(ACRA.getErrorReporter(), e, ReportLevel.WARNING, !TextUtils.isEmpty(e.getMessage()) ? e.getMessage() : "Could not load font from res.");


            try
            {
                // Uses the full name including its extension, e.g. fonts/heading.ttf.
                tf = Typeface.createFromAsset(App.instance.getAssets(), "fonts/" + font);
            }
            catch (Exception e2)
            {
                SilentExceptionReporter.handleSilentException(ACRA.getErrorReporter(), e2, ReportLevel.WARNING, !TextUtils.isEmpty(e2.getMessage()) ? e2.getMessage() : "Could not load font from assets.");
            }
        }
        // Null when both attempts failed.
        return tf;
    }

    @Override
    public final String getCustomFont(FontStyle fontStyle)
    {
        // Always null, so with this helper as the provider only names found in XML are applied.
        return null;
    }
    }
