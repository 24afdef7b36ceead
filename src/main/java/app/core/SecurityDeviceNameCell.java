/*
 * Cell that shows one line split across three text views: a prefix, a highlighted middle part and
 * a suffix. Each view is filled from the matching constructor string when the view is created.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.creatis_prod.bad.R;

import kotlin.jvm.internal.Intrinsics;

public final class SecurityDeviceNameCell extends Cell {
    private final String prefix;
    private final String highlight;
    private final String suffix;

    public SecurityDeviceNameCell(String prefix, String highlight, String suffix) {
        super(R.layout.re_element_security_device_name);
        this.prefix = prefix;
        this.highlight = highlight;
        this.suffix = suffix;
    }

    @Override
    public final View createView(final LayoutInflater inflater, final ViewGroup container) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        View view = super.createView(inflater, container);
        // The prefix goes through ViewExtensions.setTextAndVisibility, while the highlight and
        // suffix use plain setText.
        View prefixView = view.findViewById(R.id.subtitle_prefix);
        // These Kotlin checks throw if the layout lacks any of the three ids, so all three must
        // exist in the layout.
        Intrinsics.checkExpressionValueIsNotNull(prefixView, "view.findViewById<TextView>(R.id.subtitle_prefix)");
        ViewExtensions.setTextAndVisibility((TextView) prefixView, prefix);

        View highlightView = view.findViewById(R.id.subtitle_highlight);
        Intrinsics.checkExpressionValueIsNotNull(highlightView, "view.findViewById<TextVi…(R.id.subtitle_highlight)");
        TextView subtitleHighlightTextView = (TextView) highlightView;
        subtitleHighlightTextView.setText(highlight);

        View suffixView = view.findViewById(R.id.subtitle_suffix);
        Intrinsics.checkExpressionValueIsNotNull(suffixView, "view.findViewById<TextView>(R.id.subtitle_suffix)");
        TextView subtitleSuffixTextView = (TextView) suffixView;
        subtitleSuffixTextView.setText(suffix);
        return view;
    }
}
