/*
 * Marks separator positions in a typed date with CharSymbolSpans after every edit.
 */
package app.core;

import android.text.Editable;

public final class DateSeparatorWatcher extends TextWatchers.TextWatcherAdapter {
    @Override
    public final void afterTextChanged(Editable s) {
        if (s != null) {
            // Old spans are cleared first, so edits never stack duplicates or leave spans on
            // shifted characters.
            CharSymbolSpan[] spans = s.getSpans(0, s.length(), CharSymbolSpan.class);

            int count = spans.length;

            CharSymbolSpan span;

            for (int index = 0; index < count; ++index) {
                span = spans[index];
                s.removeSpan(span);
            }

            // Show '/' separators at the date's separator positions
            if (s.length() > 7) {
                // For "12345678" both characters 2 and 6 get a span, while a length of exactly 3
                // or 7 does not yet reach the next position.
                s.setSpan(new CharSymbolSpan('/'), 6, 7, 33);
            }

            if (s.length() > 3) {
                s.setSpan(new CharSymbolSpan('/'), 2, 3, 33);
            }
        }
    }
}
