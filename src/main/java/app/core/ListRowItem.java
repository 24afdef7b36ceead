/*
 * Base list row that fills a title, text, value, icon and click action into the views of a
 * container inside its layout. Subclasses pass a mask whose bits blank single arguments, so they
 * need name only what they use. createView then fills whichever matching views the container has
 * and hides the icon when there is none.
 */
package app.core;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.creatis_prod.bad.R;

import kotlin.jvm.internal.Intrinsics;

public abstract class ListRowItem extends Cell {

    private final String title;
    private final String value;
    private final Drawable icon;
    private final View.OnClickListener clickListener5;
    private final int containerId;
    private String text;

    /**
     * Mask bits 2, 4, 8, 16 and 32 null the title, text, value, icon and listener, and bit 64
     * swaps the container for R.id.root; bit 1 is not read. For 116, the title and value are kept,
     * the text, icon and listener are nulled, and the container is R.id.root.
     */
    public ListRowItem(
            int contentLayoutId,
            String localTitle,
            String localText,
            String localValue,
            Drawable drawable,
            View.OnClickListener clickListener,
            int container,
            int defaultOverrideCounterMap
    ) {
        this(
                contentLayoutId,
                (defaultOverrideCounterMap & 2) != 0 ? null : localTitle,
                (defaultOverrideCounterMap & 4) != 0 ? null : localText,
                (defaultOverrideCounterMap & 8) != 0 ? null : localValue,
                (defaultOverrideCounterMap & 16) != 0 ? null : drawable,
                (defaultOverrideCounterMap & 32) != 0 ? null : clickListener,
                (defaultOverrideCounterMap & 64) != 0 ? R.id.root : container
        );
    }

    private ListRowItem(int contentLayoutId, String title, String title1, String title2, Drawable drawable, View.OnClickListener clickListener, int containerId) {
        super(contentLayoutId);
        this.title = title;
        this.text = title1;
        this.value = title2;
        this.icon = drawable;
        this.clickListener5 = clickListener;
        this.containerId = containerId;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent){
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View layoutView = super.createView(inflater, parent);
        // The layout must hold a ViewGroup with containerId, or the lookups below throw on a null
        // container.
        ViewGroup container = (ViewGroup)layoutView.findViewById(this.containerId);
        TextView titleView = (TextView)container.findViewById(androidx.media.R.id.title);
        // Each of these views is optional; a layout without one simply skips that field.
        if (titleView != null) {
            ViewExtensions.setTextAndVisibility(titleView, (CharSequence)this.title);
        }

        TextView textView = (TextView)container.findViewById(androidx.media.R.id.text);
        if (textView != null) {
            ViewExtensions.setTextAndVisibility(textView, (CharSequence)this.text);
        }

        TextView valueView = (TextView)container.findViewById(R.id.value);
        if (valueView != null) {
            ViewExtensions.setTextAndVisibility(valueView, (CharSequence)this.value);
        }

        ImageView imageView = (ImageView)container.findViewById(androidx.media.R.id.icon);
        if (imageView != null) {
            Drawable drawable = this.icon;
            Intrinsics.checkNotNullParameter(imageView, "$this$setImageDrawableAndVisibility");
            // A null icon hides the image view rather than leaving an empty slot.
            if (drawable == null) {
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageDrawable(drawable);
            }
        }

        View.OnClickListener listener = this.clickListener5;
        // With no listener nothing is set and the chevron keeps the layout's visibility. With a
        // listener, it goes to setOnClickListener2 and the chevron is shown.
        if (listener != null) {
            this.setOnClickListener2(listener);
            View chevron = container.findViewById(R.id.spid_technical_chevron);
            if (chevron != null) {
                Intrinsics.checkNotNullParameter(chevron, "$this$setVisible");
                chevron.setVisibility(View.VISIBLE);
            }
        }

        return layoutView;
    }
}
