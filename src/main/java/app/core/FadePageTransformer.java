/*
 * ViewPager page transformer that keeps pages in place and fades them with swipe distance, instead
 * of sliding them.
 */
package app.core;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import kotlin.jvm.internal.Intrinsics;

public final class FadePageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        Intrinsics.checkNotNullParameter(page, "page");
        if (!((double) position < -1.0) && !((double) position >= 1.0)) {
            if ((double) position == 0.0) {
                page.setTranslationX((float) page.getWidth() * position);
                page.setAlpha(1.0F);
            } else {
                // The negative translation cancels the pager's scroll offset. At position 0.5 the
                // page moves by -0.5 x width and is drawn at alpha 0.5.
                page.setTranslationX((float) page.getWidth() * -position);
                page.setAlpha(1.0F - Math.abs(position));
            }
        } else {
            page.setTranslationX((float) page.getWidth() * position);
            page.setAlpha(0.0F);
        }
    }
}
