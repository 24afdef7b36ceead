/*
 * Form field that picks a date through a dialog. The public constructors give DateField a layout,
 * the current DateValue, a DisplayFormatter and a DatePickerDialogOpener that shows the dialog on
 * the given FragmentManager. The three-argument form uses
 * LITERAL_FULL_DATE_WITHOUT_YEAR_IF_CURRENT_FORMATTER and has no selection callback.
 */
package app.core;

import androidx.fragment.app.FragmentManager;

import com.creatis_prod.bad.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DatePickerField extends DateField {

    public DatePickerField(@NotNull FragmentManager fragmentManager, @NotNull String hint, @NotNull DateValue selection) {
        this(
                fragmentManager,
                hint,
                selection,
                DateValue.LITERAL_FULL_DATE_WITHOUT_YEAR_IF_CURRENT_FORMATTER,
                null
        );
    }

    public DatePickerField(@NotNull FragmentManager fragmentManager, @NotNull String hint, @NotNull final DateValue selection, @NotNull final DisplayFormatter formatter, @Nullable final Function1<? super DateValue, Unit> onDateSelected) {
        super(
                R.layout.re_form_item_date_chooser,
                (Function2) (new DatePickerDialogOpener(fragmentManager)),
                selection,
                hint,
                onDateSelected,
                formatter
        );
        // Java requires the super call first, so this formatter check only runs after DateField
        // has already received the formatter.
        Intrinsics.checkNotNullParameter(formatter, "formatter");
    }

    /**
     * Passes null for both the hint and the callback to DateField, whatever it is given; it is
     * reached only from the public layoutRes constructor.
     */
    private DatePickerField(int layout, Function2<? super DateValue, ? super Function1<? super DateValue, Unit>, Unit> pickDialog, DateValue selection, String hint, Function1<? super DateValue, Unit> onDateSelected, DisplayFormatter formatter) {
        super(layout, pickDialog, selection, null, null, formatter);
        Intrinsics.checkNotNullParameter(pickDialog, "pickDialog");
        Intrinsics.checkNotNullParameter(formatter, "formatter");
    }

    /**
     * Accepts any layout and pick function, displays values with the numerical hour-minute
     * formatter, and has no hint or selection callback.
     */
    public DatePickerField(int layoutRes, Function2 pickDialog, DateValue selection) {
        this(layoutRes, pickDialog, selection, null, null, DateValue.NUMERICAL_HOUR_MINUTE_TIME_FORMATTER);
    }
}
