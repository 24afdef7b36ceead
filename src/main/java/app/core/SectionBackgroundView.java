package app.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Wraps a row view of a SectionListAdapter and draws the host's background behind it.
 */
public class SectionBackgroundView extends FrameLayout {
    public final SectionView content;

    public SectionBackgroundView(Context context, SectionView content, Drawable background) {
        super(context);
        this.content = content;
        setBackground(background);
        addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
