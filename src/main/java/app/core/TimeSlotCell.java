/*
 * Checkable list cell showing a time range's start hour as "{hour}h". The check state is drawn
 * through the title's selected state.
 */
package app.core;

import com.squareup.phrase.Phrase;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.creatis_prod.bad.R;

public final class TimeSlotCell extends CheckableItemView {
    private final TextView titleView;

    @Override
    public final boolean isCheckable() {
        return true;
    }

    @Override
    public final void onCheckedChanged2(boolean isChecked) {
        // Mirrors the check into the title's selected state, which is the only visual change made
        // here.
        this.titleView.setSelected(isChecked);
    }

    @Override
    public final void onBindItem(Object object, ItemWrapper item) {
        // Objects that are not a TimeRange, including null, become null and leave the text
        // unchanged.
        TimeRange timeRange = (TimeRange) (object instanceof TimeRange ? object : null);
        if (timeRange != null) {
            TextView label = this.titleView;
            this.getContext();
            CharSequence template = (CharSequence) "{hour}h";
            // The start formatted with "H" fills {hour}, so a start shown as 9 gives "9h". Phrase
            // throws if a put key is absent from the template, so the key and the template must
            // change together.
            String text = Phrase.from(template).put("hour",
                            (CharSequence) timeRange.getStart().format("H")).format().toString();
            label.setText((CharSequence) text);
        }
    }

    public TimeSlotCell(Context context) {
        super(context, R.layout.re_molecule_webcallback_timeslot);

        View title = this.findViewById(androidx.media.R.id.title);
        this.titleView = (TextView)title;
    }
}
