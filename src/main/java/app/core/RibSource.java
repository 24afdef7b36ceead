/*
 * Base for form cells that pair an input view of type T with a value of type V, plus title, unit
 * and value text views found by ids. Before inflation the value lives in a field; afterwards the
 * input view holds it, and getValue reads it back through the subclass's readInputValue.
 * createView pushes title, unit, enabled state and the stored value to the new views. When the
 * input detaches, its value is copied back into the field so a later inflation restores it.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.creatis_prod.bad.R;

import java.util.HashSet;
import java.util.Objects;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public abstract class RibSource<T extends View, V> extends Cell {
    public final int inputId;
    private final int titleId;
    private final int unitId;
    private final int valueId;
    private String title;
    private String unitText;
    private boolean inputEnabled;
    public final HashSet<Function1<V, Unit>> valueListeners;
    public final HashSet<Function1<V, Unit>> changeListeners;
    private V value;
    public final HashSet<Rule> validators;

    /**
     * Writes the stored field directly, bypassing setValue and the views; the detach listener uses
     * this.
     */
    public static final void assignValue(RibSource element, Object value) {
        element.value = value;
    }

    public final int getTitleId() {
        return this.titleId;
    }

    private RibSource(int layoutResource, String title, V value, String unitText, int inputId, int titleId, int unitId, int valueId) {
        super(layoutResource);
        this.inputId = inputId;
        this.titleId = titleId;
        this.unitId = unitId;
        this.valueId = valueId;
        this.title = title;
        this.unitText = unitText;
        this.inputEnabled = true;

        this.valueListeners = new HashSet<>();
        this.changeListeners = new HashSet<>();
        this.value = value;

        // Requirements in this set are tied to this item. Non-Rule arguments are never
        // contained and never removed.
        this.validators = new HashSet<Rule>() {

            @Override
            public final boolean contains(Object element) {
                if (element instanceof Rule) {
                    return contains((Rule) element);
                } else {
                    return false;
                }
            }

            public final boolean contains(Rule element) {
                return super.contains(element);
            }

            public final int getSize() {
                return super.size();
            }

            @Override
            public final boolean remove(Object element) {
                if (element instanceof Rule) {
                    return remove((Rule) element);
                } else {
                    return false;
                }
            }

            public final boolean remove(Rule element) {
                return super.remove(element);
            }

            @Override
            public final int size() {
                return getSize();
            }

            // Attaches a requirement to this element when it is added unattached.
            @Override
            public final boolean add(Rule element) {
                // A rule already bound to another item keeps that item, so this set can hold a
                // rule that points elsewhere.
                if (element.item == null) {
                    element.item = RibSource.this;
                }

                return super.add(element);
            }
        };
    }

    // Each set bit of defaults replaces the matching argument with its default.
    public RibSource(int layoutRes, String title, Object value, String unitText, int inputId, int titleId, int unitId,
                     int valueId, int defaults) {
        // For example, defaults 0x12 (0x10 plus 0x02) drops the title and uses
        // R.id.lisa_form_item_input as the input id. Bit 0x01 is not read, and the value is cast
        // to V unchecked.
        this(layoutRes, (defaults & 2) != 0 ? null : title, (V) ((defaults & 4) != 0 ? null : value),
                (defaults & 8) != 0 ? null : unitText,
                (defaults & 0x10) != 0 ? R.id.lisa_form_item_input : inputId,
                (defaults & 0x20) != 0 ? R.id.lisa_form_item_title : titleId,
                (defaults & 0x40) != 0 ? R.id.lisa_form_item_unit : unitId,
                (defaults & 0x80) != 0 ? R.id.lisa_form_item_value : valueId);
    }


    public String getTitle() {
        return title;
    }



    /**
     * Stores the title and, if inflated, shows it at once; createView shows the stored title on
     * later inflations.
     */
    public void setTitle(String title) {
        this.title = title;
        this.setTitleText(title);
    }


    @Override
    public final boolean isEnabled() {
        return this.inputEnabled;
    }



    /**
     * Overrides Cell's version without calling it, so only the input view changes, never the root.
     * Cell.createView's call to setEnabled(isEnabled()) therefore applies inputEnabled.
     */
    @Override
    public final void setEnabled(boolean enabled) {
        this.inputEnabled = enabled;
        this.setIsImputEnabled(enabled);
    }



    /**
     * Always asks the subclass to read from the input, even before inflation; the stored value
     * field is not consulted here.
     */
    public final V getValue2() {
        return this.readInputValue();
    }

    /**
     * Same as getValue2, the getter of the value property.
     */
    public final V getValue() {
        return getValue2();
    }

    /**
     * After inflation only the input and the value text change, not the field; the field catches
     * up when the input detaches. Before inflation only the field is set. view stays non-null once
     * inflated.
     */
    public final void setValue(V value) {
        if (this.view != null) {
            this.setInputValue(value);
            this.showValue(value);
            return;
        }
        this.value = value;

    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        View created = super.createView(inflater, parent);

        // super.createView has already set this.view, so these lookups find the newly inflated
        // title and unit views.
        this.setTitleText(this.getTitle());
        String unit = this.unitText;
        View view = this.view;
        if (view != null) {
            TextView unitTextView = (TextView)view.findViewById(this.unitId);
            if (unitTextView != null) {
                unitTextView.setText((CharSequence)unit);
            }
        }

        this.setIsImputEnabled(this.inputEnabled);
        // The stored field seeds both the input and the value text on every inflation.
        this.setInputValue(this.value);
        this.showValue(this.value);
        final T input = this.getInput();
        if (input != null) {
            final RibSource element = this;
            // A fresh listener is added to each newly inflated input.
            input.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {

                // Keeps the last input so it can be restored on the next inflation.
                @Override
                public void onViewDetachedFromWindow(View v) {
                    RibSource.assignValue(element, element.readInputValue());
                }

                @Override
                public void onViewAttachedToWindow(View v) {

                }
            });
        }

        return created;
    }

    public void setTitleText(String text) {
        View view = this.view;
        if (view != null) {
            TextView titleTextView = (TextView)view.findViewById(this.titleId);
            if (titleTextView != null) {
                titleTextView.setText((CharSequence)text);
            }
        }

    }

    private void showValue(V shownValue) {
        View view = this.view;
        if (view != null) {
            TextView valueTextView = (TextView) view.findViewById(valueId);
            if (valueTextView != null) {
                // A null value becomes null text, which clears the view.
                valueTextView.setText(Objects.toString(shownValue, (String)null));
            }
        }
    }

    public void setIsImputEnabled(boolean inputEnabled) {

        T input = this.getInput();
        if (input != null) {
            input.setEnabled(inputEnabled);
        }

    }

    /**
     * May return null, for example before inflation; every caller here checks.
     */
    public abstract T getInput();

    protected abstract void setInputValue(V value);

    /**
     * Called by getValue2 and when the input detaches from its window.
     */
    protected abstract V readInputValue();
}
