/*
 * Chart marker that shows the highlighted entry's y value as text.
 */
package app.core;

import android.content.Context;
import android.widget.TextView;

import com.creatis_prod.bad.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

final class SpidChartMarker extends MarkerView {

    private final TextView markerText;

    public SpidChartMarker(Context context) {
        super(context, R.layout.spid_chart_marker);

        markerText = findViewById(R.id.marker);
    }

    @Override
    public final void refreshContent(Entry e, Highlight highlight) {
        TextView markerContent = markerText;
        // The text is set before the parent refresh, which measures and lays out the marker, so
        // the size fits the new text; for example, y 3 shows as 3.0.
        markerContent.setText((CharSequence) String.valueOf(e.getY()));
        super.refreshContent(e, highlight);
    }
}
