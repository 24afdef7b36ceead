/*
 * Base for form field holders wrapping a view. readState captures the widget's state into value,
 * and applyState restores a widget from another holder's captured value.
 */
package app.core;

import android.util.SparseIntArray;
import android.view.View;

import java.io.Serializable;
import java.util.ArrayList;

public abstract class FieldView {
    public Serializable value;
    public ArrayList<Validator> validators = new ArrayList<>();
    public View view = null;

    public abstract Object getValue();

    public abstract void applyState(FieldView holder);

    public abstract void readState();

    /**
     * Observer list that subclasses and listeners in the package iterate when their widget
     * changes.
     */
    ArrayList<Object> observers = new ArrayList<>();

    public FieldView(View view) {
        new SparseIntArray();
        this.view = view;
    }
}
