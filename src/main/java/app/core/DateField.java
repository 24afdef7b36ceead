/*
 * Keeps a DateValue for a form field in its own selectedDate and mirrors it as formatted text in a
 * TextView found by inputId. A tap on the field's root hands the current date and a callback to
 * the supplied pickDialog. If the picked date differs from the current value, it is stored through
 * setValue and then pushed to every value listener. The constructor registers one listener that
 * forwards dates to the optional caller listener, so that callback runs for changed picks.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Iterator;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

/**
 * Form field holding a DateValue picked through a caller-supplied dialog. The value lives in
 * selectedDate, not in the view, so readInputValue works before any view exists.
 */
public class DateField extends RibSource {

    /**
     * Property descriptor handed to the ViewFinder when resolving the date TextView; index 0 is
     * its only entry.
     */
    private static KProperty[] $$delegatedProperties = {(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(DateField.class), "dateTextView",
            "getDateTextView()Landroid/widget/TextView;"))};
    private DateValue selectedDate;
    /**
     * Receives the current date, which may be null, and a callback to invoke with the chosen date.
     */
    final Function2<DateValue, Function1<? super DateValue, Unit>, Unit> pickDialog;
    private final DisplayFormatter formatter;
    private final ViewFinder dateView;

    public static final DateValue getSelectedDate(DateField field) {
        return field.selectedDate;
    }

    @Override
    public final View getInput() {
        return (View)((TextView)this.dateView.getValue($$delegatedProperties[0]));
    }

    @Override
    public final void setInputValue(Object value) {
        DateValue value2 = (DateValue)value;
        // The date is stored before the view is touched, so it is kept even when no view exists
        // yet. A null value clears the text.
        this.selectedDate = value2;
        TextView name2 = (TextView)this.dateView.getValue($$delegatedProperties[0]);
        if (name2 != null) {
            name2.setText((CharSequence)(value2 != null ? this.formatter.format2(value2) : null));
        }
    }

    public DateField(final int inputId, final Function2 pickDialog, DateValue defaultValue) {
        // Uses no title and no extra listener, with the default formatter constant taken from
        // DateValue.
        this(inputId, pickDialog, defaultValue, (String)null, (Function1)null, DateValue.LITERAL_FULL_DATE_WITHOUT_YEAR_IF_CURRENT_FORMATTER);
    }

    public DateField(final int inputId, final Function2<? super DateValue, ? super Function1<? super DateValue, Unit>, Unit> pickDialog, DateValue defaultValue, String title, final Function1<? super DateValue, Unit> listener, final DisplayFormatter formatter) {
        super(inputId, title, defaultValue, null, 0, 0, 0, 0, 248);
        Intrinsics.checkParameterIsNotNull(pickDialog, "pickDialog");
        Intrinsics.checkParameterIsNotNull(formatter, "formatter");
        this.pickDialog = (Function2<DateValue, Function1<? super DateValue, Unit>, Unit>)(Function2)pickDialog;
        this.formatter = formatter;
        final int id = this.inputId;
        final ViewFinder finder = new ViewFinder(id, this);
        this.dateView = finder;
        // Wraps the optional listener, and a null listener makes it a no-op. The parameter check
        // throws if a null date is passed in.
        this.valueListeners.add((Function1)(new Function1() {

            public Object invoke(Object it) {
                DateValue date = (DateValue) it;
                Intrinsics.checkParameterIsNotNull(date, "it");
                Function1<? super DateValue, Unit> callback = listener;
                if (callback != null) {
                    callback.invoke(date);
                }
                return Unit.INSTANCE;
            }
        }));
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup viewGroup) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        View parent = super.createView(inflater, viewGroup);
        parent.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            public final void onClick(View it) {
                // The dialog is given selectedDate, which is null until a date has been set.
                DateField.this.pickDialog.invoke(DateField.getSelectedDate(DateField.this), (Function1)(new Function1() {
                    public Object invoke(Object value) {
                        this.invoke((DateValue)value);
                        return Unit.INSTANCE;
                    }

                    public final void invoke(DateValue it) {
                        Intrinsics.checkParameterIsNotNull(it, "it");
                        // Picking a date equal to the current value changes nothing and notifies
                        // no one.
                        if (!Intrinsics.areEqual((DateValue)DateField.this.getValue2(), it)) {
                            DateField.this.setValue(it);
                            Iterator iterator = DateField.this.valueListeners.iterator();

                            while(iterator.hasNext()) {
                                Function1 listener = (Function1)iterator.next();
                                // Each listener gets selectedDate as it stands after setValue, and
                                // is skipped while that is null.
                                DateValue result = DateField.getSelectedDate(DateField.this);
                                if (result != null) {
                                    listener.invoke(result);
                                }
                            }
                        }

                    }
                }));
            }
        }));
        return parent;
    }

    @Override
    public final Object readInputValue() {
        // Comes from the field rather than the TextView, so it is available even before any view
        // exists.
        return this.selectedDate;
    }

}
