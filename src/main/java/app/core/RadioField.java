/*
 * Form field whose value is one item of an Android Adapter, shown and chosen through an
 * AdapterRadioGroup found by inputId. The field keeps its own selectedValue, starting at the
 * default or the adapter's first item. That value changes only through the group's selection
 * callback, which sends a changed, non-null value to every value listener. getState gives the
 * group the field's adapter the first time the group is found without one. readInputValue and
 * setInputValue go through the group, so both need a view.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

/**
 * Simple radio group.
 */
public class RadioField<T> extends RibSource {
    /**
     * Descriptor for the radio group lookup; index 0 is its only entry.
     */
    private static KProperty[] delegates = {(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(RadioField.class), "radioGroup",
            "getRadioGroup()Lcom/ei/views/EIRadioGroup;"))};
    private final ViewFinder radioGroupDelegate;
    /**
     * Adapter the group should show; kept here so it can be attached after the view is created.
     */
    private Adapter adapter;
    /**
     * The last value reported by the group, or the starting value. New selections are compared
     * against it to filter out repeats.
     */
    private Object selectedValue;

    public static final Object getSelectedValue(RadioField field) {
        return field.selectedValue;
    }

    public static final void setSelectedValue(RadioField field, Object value) {
        field.selectedValue = value;
    }


    @Override
    public final View getInput() {
        // Looking up the input also attaches the adapter if the group has none yet.
        return (View)this.getState();
    }

    public RadioField(final int inputId, final Adapter adapter, Object value) {
        this(inputId, adapter, (T) value, (String)null);
    }

    private RadioField(final int inputId, final Adapter adapter, T defaultValue, String title) {
        super(inputId, (String)null, defaultValue, null, 0, 0, 0, 0, 248);
        Intrinsics.checkParameterIsNotNull(adapter, "adapter");
        this.adapter = adapter;
        // A null default falls back to item 0, so in that case the adapter must hold at least one
        // item.
        this.selectedValue = defaultValue != null ? (Object)defaultValue : adapter.getItem(0);
        this.radioGroupDelegate = new ViewFinder(this.inputId, this);
    }

    /**
     * Set the adapter.
     */
    public final void setAdapter(Adapter adapter) {
        Intrinsics.checkParameterIsNotNull(adapter, "value");
        this.adapter = adapter;
        // Attaches the adapter at once when the view exists; otherwise getState attaches it on a
        // later lookup.
        AdapterRadioGroup radioGroup = (AdapterRadioGroup) this.radioGroupDelegate.getValue(delegates[0]);
        if (radioGroup != null) {
            radioGroup.setAdapter(this.adapter);
        }
    }

    /**
     * Despite its name, this can change the view. If the group exists without an adapter, it
     * attaches the field's adapter and then returns the group, which is null while no view exists.
     */
    private AdapterRadioGroup getState() {
        AdapterRadioGroup radioGroup = (AdapterRadioGroup) this.radioGroupDelegate.getValue(delegates[0]);
        Adapter currentAdapter = radioGroup != null ? radioGroup.adapter : null;
        if (currentAdapter == null) {
            radioGroup = (AdapterRadioGroup) this.radioGroupDelegate.getValue(delegates[0]);
            if (radioGroup != null) {
                radioGroup.setAdapter(adapter);
            }
        }

        return (AdapterRadioGroup) this.radioGroupDelegate.getValue(delegates[0]);
    }

    @Override
    public final T readInputValue() {
        AdapterRadioGroup radioGroup = getState();
        Object none = null;
        int position;
        Object item;
        // A negative position, as for a checked id the group cannot map, counts as no selection
        // and gives null.
        if (radioGroup != null && (position = radioGroup.positionForId(radioGroup.getCheckedRadioButtonId())) >= 0) {
            item = radioGroup.adapter.getItem(position);
        } else {
            item = null;
        }

        // instanceof Object fails only for null, so this returns the item as it is, or null.
        return item instanceof Object ? (T) item : (T) none;
    }

    @Override
    public final void setInputValue(Object value) {
        AdapterRadioGroup radioGroup = (AdapterRadioGroup) this.radioGroupDelegate.getValue(delegates[0]);
        if (radioGroup != null) {
            // Selecting needs the group to already carry an adapter. indexOf looks up where value
            // sits in it, and a null index leaves the selection unchanged.
            Adapter itemsAdapter = radioGroup.adapter;
            if (itemsAdapter != null) {
                Integer index = AppContext.indexOf(itemsAdapter, value);
                if (index != null) {
                    int itemIndex = index.intValue();
                    AdapterRadioGroup current = getState();
                    if (current != null) {
                        current.setSelection(itemIndex, false);
                    }
                }
            }
        }

    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup viewGroup) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        View parent = super.createView(inflater, viewGroup);
        AdapterRadioGroup radioGroup = getState();
        if (radioGroup != null) {
            radioGroup.setOnSelectedListener((AdapterRadioGroup.SelectionListener)(new AdapterRadioGroup.SelectionListener() {
                public final void onSelected(Object value) {
                    // A value equal to the stored one is dropped, so listeners hear only changes.
                    if (!Intrinsics.areEqual(RadioField.getSelectedValue(RadioField.this), value)) {
                        RadioField.setSelectedValue(RadioField.this, value);
                        Iterator iterator = RadioField.this.valueListeners.iterator();

                        while(iterator.hasNext()) {
                            Function1 listener = (Function1)iterator.next();
                            Object target;
                            if (!(value instanceof Object)) {
                                target = null;
                            } else {
                                target = value;
                            }

                            // A null selection is still stored but is not passed to listeners.
                            if (target != null) {
                                listener.invoke(target);
                            }
                        }
                    }

                }
            }));
        }

        return parent;
    }



}
