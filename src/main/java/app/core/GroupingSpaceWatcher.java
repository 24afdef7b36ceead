package app.core;

import android.text.Editable;

import app.core.OD;
import app.core.OG;
import app.core.OJ;

/**
 * Watcher used for adding grouping spaces
 */
public final class GroupingSpaceWatcher extends TextWatchers.TextWatcherAdapter {
    private final int groupSize;
    private final char separator;

    public GroupingSpaceWatcher() {
        this(4, ' ');
    }

    private GroupingSpaceWatcher(int groupSize, char separator) {
        this.groupSize = 4;
        this.separator = ' ';
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if (editable != null) {
            // Old separator spans are removed first so each edit lays the groups out afresh
            // instead of stacking spans.
            CharSymbolSpan[] spans = editable.getSpans(0, editable.length(), CharSymbolSpan.class );
            for (CharSymbolSpan span : spans) {
                editable.removeSpan(span);
            }

            int size = this.groupSize;
            int length = editable.length();
            OG range;
            if (length <= Integer.MIN_VALUE) {
                OG.AUx companion = OG.Aux;
                range = OG.Aux();
            } else {
                range = new OG(size, --length);
            }

            // Every groupSize-th position before the end of the text gets a separator span
            OD positions = OJ.AUx((OD) range, this.groupSize);
            int position = positions.aux;
            int last = positions.auX;
            int step = positions.AUx;
            // The loop stops only when position equals last exactly, so last must be reachable
            // from the start in whole steps.
            if (step >= 0 ? position <= last : position >= last) {
                while(true) {
                    // The span covers the one character before each boundary. Flag 33 is
                    // SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at its edges stays outside the span.
                    editable.setSpan(new CharSymbolSpan(this.separator), position - 1, position, 33);
                    if (position == last) {
                        return;
                    }

                    position += step;
                }
            }
        }
    }
}
