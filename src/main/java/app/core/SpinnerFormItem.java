/*
 * Form item backed by a Spinner whose adapter is attached lazily: getSpinner sets the stored
 * adapter when it finds the spinner without one, and setAdapter swaps it when the view exists.
 * Values are read as the selected item and written by finding the value's position through
 * AppContext.indexOf. createView installs a selection listener that passes the newly chosen item
 * to every value listener, but not when the same position is selected again.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import java.util.Iterator;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlin.reflect.KProperty;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.PropertyReference1Impl;

public class SpinnerFormItem<T> extends RibSource {
    private static KProperty[] $$delegatedProperties = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SpinnerFormItem.class), "spinner", "getSpinner()Landroid/widget/Spinner;"))};
    SpinnerAdapter adapter;
    /**
     * Position last selected by code or by the user. It starts at 0, so a first callback for
     * position 0 notifies nobody.
     */
    private int selectedPosition;
    private final ViewFinder spinnerView;

    @Override
    public final View getInput() {
        return getSpinner();
    }

    public SpinnerFormItem(int titleResId, SpinnerAdapter adapter, Object initialValue, String titleRaw, int defaults) {
        // Bits 4 and 8 of defaults set initialValue and titleRaw to null; no listener is passed
        // on.
        this(titleResId, adapter, (T) ((defaults & 4) != 0 ? null : initialValue), (defaults & 8) != 0 ? null : titleRaw, null);
    }

    public SpinnerFormItem(int titleResId, SpinnerAdapter adapter, T initialValue, String titleRaw, Function1<? super T, Unit> listener) {
        super(titleResId, titleRaw, initialValue, null, 0, 0, 0, 0, 248);
        Intrinsics.checkParameterIsNotNull(adapter, "adapter");
        this.spinnerView = new ViewFinder<>(this.inputId, this);
        this.adapter = adapter;
        // Wraps the given listener so that a null listener still makes a valid entry in
        // valueListeners.
        this.valueListeners.add(new Function1<T, Unit>() {
            @Override
            public Unit invoke(T value) {
                if (listener != null) {
                    listener.invoke(value);
                }
                return Unit.INSTANCE;
            }
        });
    }

    public final void setAdapter(SpinnerAdapter value) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        this.adapter = value;
        Spinner spinner = (Spinner) this.spinnerView.getValue($$delegatedProperties[0]);
        if (spinner != null) {
            spinner.setAdapter(this.adapter);
        }
    }

    public final Spinner getSpinner() {
        Spinner spinner = (Spinner) this.spinnerView.getValue($$delegatedProperties[0]);
        // Attaches the stored adapter only when the spinner has none, so an adapter already on the
        // spinner is kept.
        if ((spinner != null ? spinner.getAdapter() : null) == null) {
            Spinner current = (Spinner) this.spinnerView.getValue($$delegatedProperties[0]);
            if (current != null) {
                current.setAdapter(this.adapter);
            }
        }
        return (Spinner) this.spinnerView.getValue($$delegatedProperties[0]);
    }

    @Override
    public final T readInputValue() {
        Object selected = null;
        Spinner spinner = getSpinner();
        Object selectedItem = spinner != null ? spinner.getSelectedItem() : null;
        // instanceof Object is false only for null, so this returns the selected item or null.
        if (selectedItem instanceof Object) {
            selected = selectedItem;
        }
        return (T) selected;
    }

    @Override
    public final void setInputValue(Object value) {
        // A value that indexOf cannot find (null position) leaves the selection unchanged.
        // Otherwise the position is selected without animation and recorded, so the callback that
        // follows does not notify listeners.
        Integer position = AppContext.indexOf((Adapter) this.adapter, value);
        if (position != null) {
            int i = position.intValue();
            Spinner spinner = getSpinner();
            if (spinner != null) {
                spinner.setSelection(i, false);
            }
            this.selectedPosition = i;
        }
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        View view = super.createView(inflater, container);
        Spinner spinner = getSpinner();
        if (spinner != null) {
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    // Only a position different from the recorded one notifies. The item is
                    // fetched from the adapter for each listener, and null items are skipped.
                    if (SpinnerFormItem.this.selectedPosition != pos) {
                        SpinnerFormItem.this.selectedPosition = pos;
                        Iterator it = SpinnerFormItem.this.valueListeners.iterator();
                        while (it.hasNext()) {
                            Function1 listener = (Function1) it.next();
                            Object item = SpinnerFormItem.this.adapter.getItem(pos);
                            if (!(item instanceof Object)) {
                                item = null;
                            }
                            if (item != null) {
                                listener.invoke(item);
                            }
                        }
                    }
                }
            });
        }
        return view;
    }
}
