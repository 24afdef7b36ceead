/*
 * Image span that holds its drawable only weakly, so getSize reuses it while it is still reachable
 * and reloads it through getDrawable once it has been collected.
 */
package app.core;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class CachedDrawableSpan extends ImageSpan {
    private WeakReference<Drawable> cachedDrawable;

    public CachedDrawableSpan(Context context, int resourceId) {
        // The final 0 is ImageSpan's bottom alignment.
        super(context, resourceId, 0);
    }

    @Override
    public final int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Reference<Drawable> cached = this.cachedDrawable;
        Drawable drawable;
        if (cached != null) {
            drawable = cached.get();
        } else {
            drawable = null;
        }

        if (drawable == null) {
            drawable = this.getDrawable();
            this.cachedDrawable = new WeakReference<>(drawable);
        }

        if(drawable != null) {
            Rect bounds = drawable.getBounds();
            // center the drawable vertically around the baseline
            if (fm != null) {
                // Example: bounds bottom 40 gives ascent -20 and descent 20; with 41, integer
                // division also gives -20 and 20.
                fm.ascent = -bounds.bottom / 2;
                fm.descent = bounds.bottom / 2;
                fm.top = fm.ascent;
                fm.bottom = fm.descent;
            }

            return bounds.right;
        }
        // A drawable that still cannot be loaded takes no width.
        return  0;

    }
}
