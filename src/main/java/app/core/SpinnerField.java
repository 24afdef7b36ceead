/*
 * Spinner form row whose choices come from a ListPickerAdapter over the given items. The optional
 * selection listener and the initially selected item are passed to SpinnerFormItem.
 */
package app.core;

import android.widget.SpinnerAdapter;

import com.creatis_prod.bad.R;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SpinnerField<T> extends SpinnerFormItem<T> {

    public SpinnerField(@NotNull String hint, @NotNull List<? extends T> items) {
        // Builds the spinner with no selection listener and no initial selection.
        this(hint, items, null, null);
    }

    public SpinnerField(@NotNull String hint, @NotNull List<? extends T> items, @Nullable Function1<? super T, Unit> onItemSelected, @Nullable T selectedItem) {
        // The adapter stores this list itself rather than a copy, so later changes to it show up
        // in getCount and getItem.
        super(R.layout.re_form_item_spinner, (SpinnerAdapter) new ListPickerAdapter(items), selectedItem, hint, onItemSelected);
        Intrinsics.checkNotNullParameter(items, "items");
    }
}
