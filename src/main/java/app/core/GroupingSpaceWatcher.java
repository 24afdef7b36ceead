/*
 * Marks every fourth character of an edited text with a CharSymbolSpan carrying a space, after
 * each change. Old spans are removed first, then the positions are walked with a Kotlin
 * IntProgression stepping by groupSize.
 */
package app.core;

import android.text.Editable;

import kotlin.ranges.IntRange;
import kotlin.ranges.IntProgression;
import kotlin.ranges.RangesKt;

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
            // Clearing old spans first keeps them from piling up as the text is edited again.
            CharSymbolSpan[] spans = editable.getSpans(0, editable.length(), CharSymbolSpan.class );
            for (CharSymbolSpan span : spans) {
                editable.removeSpan(span);
            }

            int size = this.groupSize;
            int length = editable.length();
            IntRange range;
            if (length <= Integer.MIN_VALUE) {
                IntRange.Companion companion = IntRange.Companion;
                range = companion.getEMPTY();
            } else {
                // The range runs from groupSize to length - 1, so a group ending at the last
                // character gets no span. Example: length 10 gives positions 4 and 8, spans on
                // indices 3 and 7; length 4 gives the empty range 4..3 and no spans.
                range = new IntRange(size, --length);
            }

            // Every groupSize-th position before the end of the text gets a separator span
            IntProgression positions = RangesKt.step((IntProgression) range, this.groupSize);
            int position = positions.getFirst();
            int last = positions.getLast();
            int step = positions.getStep();
            // The direction check skips the loop when the progression is empty.
            if (step >= 0 ? position <= last : position >= last) {
                while(true) {
                    // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE; the span covers only the
                    // character at position - 1.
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
