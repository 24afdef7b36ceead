/*
 * Form item backed by a SeekBar that maps the bar's 0-based progress onto the range minValue to
 * maxValue, snapped to step. The bar is found lazily through a ViewFinder on the input id, and
 * each read or write first calls updateRange so the bar's max stays at maxValue minus minValue.
 * createView fills the range labels and installs a listener that stores each new value and
 * notifies listeners only on user changes.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.creatis_prod.bad.R;

import java.util.Iterator;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KProperty;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.PropertyReference1Impl;

public class SeekBarFormItem extends RibSource {
    /**
     * The only descriptor, passed to every seekBarView.getValue call.
     */
    private static KProperty[] $$delegatedProperties = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SeekBarFormItem.class), "seekBar", "getSeekBar()Landroid/widget/SeekBar;"))};
    private final int maxLabelId;
    private final int minLabelId;
    private final ViewFinder seekBarView;
    private int minValue = 0;
    private int maxValue = 100;
    private int step = 1;
    /**
     * Last value reported to listeners or set by a change from code; null until the first progress
     * callback.
     */
    private Integer lastValue;

    @Override
    public final View getInput() {
        updateRange();
        return (SeekBar) this.seekBarView.getValue($$delegatedProperties[0]);
    }

    @Override
    public final void setInputValue(Object value) {
        // Non-Integer values throw ClassCastException, and null selects minValue. Progress is
        // stored relative to minValue, so value 30 with min 10 sets progress 20; the value is not
        // snapped to step here.
        Integer number = (Integer) value;
        int i = 0;
        updateRange();
        SeekBar seekBar = (SeekBar) this.seekBarView.getValue($$delegatedProperties[0]);
        if (seekBar != null) {
            if (number != null) {
                i = number.intValue();
            } else {
                i = this.minValue;
            }
            seekBar.setProgress(i - this.minValue);
        }
    }

    @Override
    public final Object readInputValue() {
        return computeValue();
    }

    public SeekBarFormItem(int titleResId, int initialValue, int minValue2, int maxValue2, int step2) {
        this(titleResId, initialValue, minValue2, maxValue2, step2, null);
    }

    private SeekBarFormItem(int titleResId, int initialValue, int minValue2, int maxValue2, int step2, String titleRaw) {
        super(titleResId, null, Integer.valueOf(initialValue), null, 0, 0, 0, 0, 248);
        this.minLabelId = R.id.lisa_form_item_min;
        this.maxLabelId = R.id.lisa_form_item_max;
        // The bar is looked up from inputId, and every use below checks it for null before
        // touching it.
        this.seekBarView = new ViewFinder<>(this.inputId, this);
        // Setting min and max here also refreshes the bar's max, and refreshes the labels when a
        // view already exists.
        setMinValue(minValue2);
        setMaxValue(maxValue2);
        this.step = step2;
        SeekBar seekBar = (SeekBar) this.seekBarView.getValue($$delegatedProperties[0]);
        if (seekBar != null) {
            seekBar.setMax(this.maxValue - this.minValue);
        }
    }

    /**
     * Writes the number into the min label only when the item already has a view and that label is
     * found.
     */
    public final void setMinValue(int value) {
        this.minValue = value;
        updateRange();
        View view = this.view;
        if (view != null) {
            TextView textView = (TextView) view.findViewById(this.minLabelId);
            if (textView != null) {
                textView.setText(String.valueOf(value));
            }
        }
    }

    public final void setMaxValue(int value) {
        this.maxValue = value;
        updateRange();
        View view = this.view;
        if (view != null) {
            TextView textView = (TextView) view.findViewById(this.maxLabelId);
            if (textView != null) {
                textView.setText(String.valueOf(value));
            }
        }
    }

    public final void setStep(int value) {
        this.step = value;
        updateRange();
    }

    /**
     * step must not be 0, or the division throws ArithmeticException. The result rounds toward
     * zero from 0, not from minValue, and is never below minValue. For example, min 10, progress
     * 37 and step 5 give 47 / 5 = 9, which returns 45.
     */
    protected final Integer computeValue() {
        updateRange();
        SeekBar seekBar = (SeekBar) this.seekBarView.getValue($$delegatedProperties[0]);
        int progress = (seekBar != null ? seekBar.getProgress() : 0) + this.minValue;
        int step = this.step;
        int steps = progress / step;
        return Integer.valueOf(Math.max(steps * step, this.minValue));
    }

    /**
     * Keeps the bar's max at maxValue minus minValue; for example, min 10 and max 60 give a max of
     * 50. It is called before every read and write, so range changes reach the bar once it exists.
     */
    private final void updateRange() {
        SeekBar seekBar = (SeekBar) this.seekBarView.getValue($$delegatedProperties[0]);
        if (seekBar != null) {
            seekBar.setMax(this.maxValue - this.minValue);
        }
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        View view = super.createView(inflater, container);
        // Reapplies min and max after inflation, so the labels, which need this.view, show the
        // current range.
        setMinValue(this.minValue);
        setMaxValue(this.maxValue);
        this.step = this.step;
        updateRange();
        updateRange();
        SeekBar seekBar = (SeekBar) this.seekBarView.getValue($$delegatedProperties[0]);
        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Takes the snapped value rather than the raw progress, and stores it through
                    // setValue on every change, whether from the user or not.
                    int newValue = SeekBarFormItem.this.computeValue().intValue();
                    SeekBarFormItem.this.setValue(newValue);
                    if (fromUser) {
                        Integer num = SeekBarFormItem.this.lastValue;
                        // Listeners fire only for user changes that produce a stepped value
                        // different from the last one reported or set in code.
                        if (num == null || num.intValue() != newValue) {
                            Iterator it = SeekBarFormItem.this.listeners.iterator();
                            while (it.hasNext()) {
                                ((Function1) it.next()).invoke(Integer.valueOf(newValue));
                            }
                            SeekBarFormItem.this.lastValue = Integer.valueOf(newValue);
                        }
                    } else {
                        // Changes from code only record the value, so a later user move to that
                        // same value does not notify.
                        SeekBarFormItem.this.lastValue = Integer.valueOf(newValue);
                    }
                }
            });
        }
        return view;
    }
}
