/*
 * Formats the item's value into groups of four characters separated by spaces, writes it back into
 * the EditText and puts the cursor where the user expects it. beforeTextChanged records the
 * intended cursor position for a one-character edit. afterTextChanged then reformats, rewrites the
 * text only when it differs, and applies that position. The updating flag and the valueListeners
 * swap keep the watcher's own rewrite from being treated as user input.
 */
package app.core;

import android.text.Editable;
import android.widget.EditText;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

public final class GroupingTextWatcher
extends TextWatchers.TextWatcherAdapter {
    /**
     * -1 means no position was recorded, which makes afterTextChanged fall back to the end of the
     * text.
     */
    private int cursorPosition;
    private final char separator;
    private final FormScreenState item;
    private final Integer maxLength;
    private final int chunkSize;
    private final String separatorText;
    private boolean updating;

    public GroupingTextWatcher(FormScreenState formScreenState, Integer maxLength) {
        this(formScreenState, 4, ' ', maxLength);
    }

    private GroupingTextWatcher(FormScreenState formScreenState, int size, char c, Integer maxLength) {
        Intrinsics.checkNotNullParameter(formScreenState, "element");
        this.item = formScreenState;
        this.chunkSize = 4;
        this.separator = ' ';
        this.maxLength = maxLength;
        this.separatorText = String.valueOf(' ');
        this.cursorPosition = -1;
        String value = (String)this.item.getValue2();
        // Shows the formatted value as the hint as soon as the watcher is created; a null value
        // clears the hint.
        formScreenState.setHint(value != null ? this.formatText(value) : null);
    }

    /**
     * Removes the existing spaces, cuts the rest into windows of four with a shorter last window,
     * and joins them with spaces. For example, "AB123456789" becomes "AB12 3456 789".
     */
    private final String formatText(String text) {
        CharSequence plain = StringsKt.replace(text, this.separatorText, "", false);
        int size = this.chunkSize;
        return CollectionsKt.joinToString(StringsKt.windowed(plain, size, size, true, (Function1<CharSequence, String>)CharSequence::toString), this.separatorText, "", "", -1, "...", null);
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // The expected text comes from the item's getValue2, not from the Editable; when that
        // value is null the field is set to null text.
        String formatted = (String)this.item.getValue2();
        if (formatted != null) {
            formatted = this.formatText(formatted);
        } else {
            formatted = null;
        }
        String current = editable != null ? editable.toString() : null;
        if (current != null ? !current.equals(formatted) : formatted != null) {
            // Value listeners are paused so that reformatting is not reported as an edit
            this.item.changeListeners.addAll(this.item.valueListeners);
            this.item.valueListeners.clear();
            // While updating is true, the beforeTextChanged call caused by this setText records no
            // cursor position.
            this.updating = true;
            EditText editText = this.item.getEditTextOrNull();
            if (editText != null) {
                editText.setText((CharSequence)formatted);
            }
            this.updating = false;
            this.item.valueListeners.addAll(this.item.changeListeners);
            this.item.changeListeners.clear();
        }
        // A recorded position is clamped to the text, so 7 in a 6-character text becomes 6.
        // Without one, the cursor goes to the end, capped at maxLength.
        int length = formatted != null ? formatted.length() : 0;
        EditText editText = this.item.getEditTextOrNull();
        if (editText != null) {
            int position = this.cursorPosition;
            int selection;
            if (position != -1) {
                selection = RangesKt.coerceIn(position, 0, length);
            } else {
                selection = Math.min(length, this.maxLength != null ? this.maxLength.intValue() : length);
            }
            editText.setSelection(selection);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        super.beforeTextChanged(charSequence, start, count, after);
        if (this.updating) {
            return;
        }
        // Remember where the cursor belongs once the separators have been reinserted
        int position;
        // Single-character deletion: if the character just before it is a space, the cursor moves
        // before that space. For example, deleting at index 5 of "AB12 3" gives 4.
        if (after == 0 && count == 1) {
            Character previous = charSequence != null ? StringsKt.getOrNull(charSequence, start - 1) : null;
            if (previous != null && previous.charValue() == this.separator) {
                position = start - 1;
            } else {
                position = start;
            }
        } else if (after == 1 && count == 0) {
            Character current = charSequence != null ? StringsKt.getOrNull(charSequence, start) : null;
            if (current != null && current.charValue() == this.separator) {
                position = start + 2;
            } else if (charSequence != null && start == charSequence.length()) {
                String text = charSequence.toString();
                position = StringsKt.replace(text, this.separatorText, "", false).length() % this.chunkSize == 0 ? start + 2 : start + 1;
            } else {
                position = start + 1;
            }
        } else {
            // Pastes, replacements and multi-character edits record -1.
            position = -1;
        }
        this.cursorPosition = position;
    }
}
