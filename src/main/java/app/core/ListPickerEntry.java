/*
 * A serializable list picker option holding a display value, a selected flag and the outputs shown
 * with it. It can check itself into a DebugResult, describe itself for debugging and compare by
 * value. checkSpidValidity passes the same position string on to each OutputItem, so all messages
 * for one entry share a location. getProperties and getSpidDescription give text summaries that
 * turn null fields into fallback text.
 */
package app.core;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Pair;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.collections.MapsKt;

public final class ListPickerEntry implements Serializable, SpidDescriptor {
    private String value;
    /**
     * Gson reads and writes this field under the JSON key "selected", not "isSelected".
     */
    @SerializedName("selected")
    private boolean isSelected;
    private ArrayList<OutputItem> outputs;

    public final String getValue() {
        return this.value;
    }

    public final void setValue(String value) {
        this.value = value;
    }

    public final boolean isSelected() {
        return this.isSelected;
    }

    public final void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public final ArrayList<OutputItem> getOutputs() {
        return this.outputs;
    }

    public final void setOutputs(ArrayList<OutputItem> outputs) {
        this.outputs = outputs;
    }

    @Override
    public final String toString() {
        // Returns the empty string for a null value, so list widgets never show the text "null".
        return this.value == null ? "" : this.value;
    }

    /**
     * A null value is an error and makes the entry invalid. A blank value only adds a warning and
     * stays valid. Missing or empty outputs is an error and the result is false whatever the value
     * is.
     */
    public final boolean checkSpidValidity(DebugResult result, String position) {
        boolean valueValid;
        if (this.value == null) {
            result.getErrors().add(new DebugInfo("Missing listpicker entry input value", this, position));
            valueValid = false;
        } else {
            if (StringsKt.isBlank(this.value)) {
                result.getWarnings().add(new DebugInfo("Empty listpicker entry input value", this, position));
            }
            valueValid = true;
        }

        boolean valid = false;
        ArrayList<OutputItem> outputs = this.outputs;
        if (outputs == null || outputs.isEmpty()) {
            result.getErrors().add(new DebugInfo("Listpicker entry has no outputs", this, position));
        } else {
            // The result starts from the value check and is ANDed with each output. Because &=
            // does not short-circuit, every output still reports its own errors after one fails.
            // Example: value "" with two valid outputs gives one warning and returns true.
            valid = valueValid;
            for (OutputItem output : outputs) {
                valid &= output.checkSpidValidity(result, position);
            }
        }

        return valid;
    }

    @Override
    public final String getSpidDescription() {
        // String concatenation prints a null value as "null" here, unlike toString and
        // getProperties.
        return "Item: inputItem; Value: " + this.value + "; Selected " + this.isSelected;
    }

    @Override
    public final HashMap<String, String> getProperties() {
        // Gives exactly three keys. A null value shows as "no value" and null outputs as count
        // "0".
        String valueText = this.value == null ? "no value" : this.value;
        Pair valuePair = new Pair<>("value", valueText);
        Pair selectedPair = new Pair<>("selected", String.valueOf(this.isSelected));
        String outputsCount = this.outputs == null ? "0" : String.valueOf(this.outputs.size());
        Pair[] pairs = {valuePair, selectedPair, new Pair<>("outputs count", outputsCount)};
        // mapCapacity(3) sizes the map so all three pairs fit without resizing.
        HashMap<String, String> map = new HashMap<>(MapsKt.mapCapacity(3));
        MapsKt.putAll(map, pairs);
        return map;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other != null && Intrinsics.areEqual(this.getClass(), other.getClass())) {
            ListPickerEntry entry = (ListPickerEntry) other;
            if (this.isSelected != entry.isSelected) {
                return false;
            }
            // Entries are equal when the selected flags match, the values match with null equal
            // only to null, and the output lists are equal element by element.
            if (this.value != null ? Intrinsics.areEqual(this.value, entry.value) : entry.value == null) {
                ArrayList<OutputItem> otherOutputs = entry.outputs;
                if (this.outputs != null ? Intrinsics.areEqual(this.outputs, otherOutputs) : otherOutputs == null) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int valueHash = this.value != null ? this.value.hashCode() : 0;
        int selected = this.isSelected ? 1 : 0;
        // Uses the same three fields as equals, so equal entries hash alike. Example: value null,
        // selected true, outputs null gives (0*31+1)*31+0 = 31.
        return (valueHash * 31 + selected) * 31 + (this.outputs != null ? this.outputs.hashCode() : 0);
    }

    public ListPickerEntry(String value, boolean isSelected,
                           ArrayList<OutputItem> outputs) {
        this.value = value;
        this.isSelected = isSelected;
        this.outputs = outputs;
    }

    /**
     * Each mask bit replaces one argument with its default. Bit 1 makes value null, bit 2 makes
     * selected false and bit 4 makes outputs null.
     */
    public ListPickerEntry(String value, boolean isSelected, ArrayList outputs, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : value, (mask & 2) != 0 ? false : isSelected, (mask & 4) != 0 ? null : outputs);
    }

    public ListPickerEntry() {
        // Mask 7 sets all three bits, so this gives null value, not selected and null outputs.
        this(null, false, null, 7, null);
    }
}
