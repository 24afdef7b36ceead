package app.core;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Row view of a SectionListAdapter; it remembers the payload it was last bound to.
 */
public class SectionView extends FrameLayout {
    public Object payload;

    public SectionView(Context context) {
        super(context);
    }
}
