/*
 * Header cell with a title, text, subtitle, icon and an optional button, inflated from the
 * rich-header layout. createView fills each view and wires the button. It also registers a
 * TextOverflowListener on the title that moves the button below the text block when the title text
 * measures more than twice the title's content width.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.creatis_prod.bad.R;
import com.e_i.bad.views.common.BADTextView;

import kotlin.jvm.internal.Intrinsics;

public final class RichHeader extends Cell {
    private final CharSequence title;
    private final CharSequence text;
    private final CharSequence subtitle;
    private final int iconRes;
    private final CharSequence buttonText;
    private final View.OnClickListener buttonListener;

    /**
     * Bits 1, 2 and 8 blank the title, the text and the icon (which becomes 0); bit 4 is not read.
     * The subtitle, button text and listener are always null from this constructor.
     */
    public RichHeader(
            CharSequence localTitle,
            CharSequence localText,
            int iconResId,
            int defaultOverrideCounterMap
    )
    {
        this(
                (defaultOverrideCounterMap & 1) != 0 ? null : localTitle,
                (defaultOverrideCounterMap & 2) != 0 ? null : localText,
                null,
                (defaultOverrideCounterMap & 8) != 0 ? 0 : iconResId,
                null,
                null
        );
    }

    /**
     * title1, title and iconRes are stored, with title2 as the subtitle, title3 as the button
     * text and onClickListener as the button listener.
     */
    public RichHeader(CharSequence title1, CharSequence title, CharSequence title2, int iconRes, CharSequence title3, View.OnClickListener onClickListener) {
        super(R.layout.re_organism_rich_header);
        this.title = title1;
        this.text = title;
        this.subtitle = title2;
        this.iconRes = iconRes;
        this.buttonText = title3;
        this.buttonListener = onClickListener;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent){
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View layoutView = super.createView(inflater, parent);
        // Every view below is required, and a missing one throws while the view is built.
        TextView titleTV = (TextView)((BADTextView)layoutView.findViewById(androidx.media.R.id.title));
        Intrinsics.checkNotNullExpressionValue(titleTV, "titleTV");
        ViewExtensions.setTextAndVisibility(titleTV, this.title);
        TextView textTV = (TextView)layoutView.findViewById(androidx.media.R.id.text);
        Intrinsics.checkNotNullExpressionValue(textTV, "view.findViewById<BADTextView>(R.id.text)");
        ViewExtensions.setTextAndVisibility(textTV, this.text);
        TextView buttonTV = (TextView)((Button)layoutView.findViewById(R.id.button));
        Intrinsics.checkNotNullExpressionValue(buttonTV, "button");
        ViewExtensions.setTextAndVisibility(buttonTV, this.buttonText);
        // The listener is set even when null, which leaves the button with no click action.
        buttonTV.setOnClickListener(this.buttonListener);
        ImageView iconIV = (ImageView)layoutView.findViewById(androidx.media.R.id.icon);
        iconIV.setImageResource(this.iconRes);
        TextView subtitleView = (TextView)((BADTextView)layoutView.findViewById(R.id.subtitle));
        Intrinsics.checkNotNullExpressionValue(subtitleView, "subtitleView");
        ViewExtensions.setTextAndVisibility(subtitleView, this.subtitle);
        View linearLayout = layoutView.findViewById(R.id.container);
        View button = (View)buttonTV;
        Intrinsics.checkNotNullExpressionValue(linearLayout, "linearLayout");
        Intrinsics.checkNotNullExpressionValue(iconIV, "iconIV");
        View iconView = (View)iconIV;
        // The width check needs laid-out sizes, so it runs in a one-shot pre-draw listener instead
        // of here.
        titleTV.getViewTreeObserver().addOnPreDrawListener((ViewTreeObserver.OnPreDrawListener)(new TextOverflowListener(titleTV, button, linearLayout, iconView)));
        return layoutView;
    }
    public RichHeader() {
        // Mask 63 blanks every field the mask reads, giving an empty header with icon 0.
        this(null, null, 0, 63);
    }
}
