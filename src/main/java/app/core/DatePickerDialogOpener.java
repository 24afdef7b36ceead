/*
 * Opens a date picker dialog on a given FragmentManager, starting at the current selection and
 * handing the callback to the dialog. DatePickerField passes it to DateField as the two-argument
 * pickDialog function.
 */
package app.core;

import androidx.fragment.app.FragmentManager;

import java.util.UUID;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class DatePickerDialogOpener extends Lambda implements Function2 {

    final FragmentManager fragmentManager;

    /**
     * This is the generic Function2 entry point. It casts both arguments, delegates to the typed
     * invoke and always returns Unit; a selection of any other type throws ClassCastException.
     */
    @Override
    public final Object invoke(Object selection, Object callback) {
        this.invoke((DateValue)selection, (Function1)callback);
        return Unit.INSTANCE;
    }

    public final void invoke(@Nullable DateValue selection, @NotNull Function1<? super DateValue, Unit> callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        FragmentManager manager = this.fragmentManager;
        // With a null manager no dialog is shown, so the callback is never passed on.
        if (manager != null) {
            DatePickerDialogHelper.DialogHelper companion = DatePickerDialogHelper.INSTANCE;
            // A null selection starts the dialog at new DateValue(). Each show gets a random tag,
            // so no earlier dialog is found or replaced by tag.
            DatePickerDialogHelper.DialogHelper.newInstance(callback, selection == null ? new DateValue() : selection).show(manager, UUID.randomUUID().toString());
        }
    }

    DatePickerDialogOpener(FragmentManager fragmentManager) {
        // The arity of 2 matches the two arguments that invoke takes.
        super(2);
        this.fragmentManager = fragmentManager;
    }
}
