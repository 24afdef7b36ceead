/*
 * Describes one input requirement as a type, a string value and an error message, and
 * checkSpidValidity checks that the three fit together, adding a DebugInfo error for each problem
 * it finds. The value is kept as text and read as an integer or a boolean depending on the type.
 * toString and getSpidDescription both yield the value, and getProperties gives a three-entry map
 * for debug display.
 */
package app.core;

import kotlin.jvm.internal.DefaultConstructorMarker;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.collections.MapsKt;

public final class SpidRequirement implements Serializable, SpidDescriptor {
    private InputFlag type;
    private String value;
    private String errorMessage;

    public SpidRequirement(InputFlag type, String value, String errorMessage) {
        this.type = type;
        this.value = value;
        this.errorMessage = errorMessage;
    }

    /**
     * Each set bit in mask replaces one argument with null: bit 1 the type, bit 2 the value, bit 4
     * the error message. For example, 7 nulls all three.
     */
    public SpidRequirement(InputFlag type, String value, String errorMessage, int mask, DefaultConstructorMarker defaultArgsMarker) {
        this((mask & 1) != 0 ? null : type, (mask & 2) != 0 ? null : value, (mask & 4) != 0 ? null : errorMessage);
    }

    /**
     * Mask 7 nulls every field, so an instance built with no arguments fails validation until the
     * setters fill it.
     */
    public SpidRequirement() {
        this(null, null, null, 7, null);
    }

    public final InputFlag getType() {
        return this.type;
    }

    public final void setType(InputFlag type) {
        this.type = type;
    }

    public final String getValue() {
        return this.value;
    }

    public final void setValue(String value) {
        this.value = value;
    }

    public final String getErrorMessage() {
        return this.errorMessage;
    }

    public final void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * A null value prints as an empty string rather than "null".
     */
    @Override
    public final String toString() {
        String value = this.value;
        return value != null ? value : "";
    }

    /**
     * Errors accumulate rather than stopping at the first, so one call can add several entries,
     * and any failed check makes the result false.
     */
    public final boolean checkSpidValidity(DebugResult debugResult, String position) {
        Intrinsics.checkNotNullParameter(debugResult, "result");
        Intrinsics.checkNotNullParameter(position, "position");
        boolean isValid = false;
        if (this.type == null) {
            debugResult.getErrors().add(new DebugInfo("Missing or invalid requirement type", this, position));
        } else {
            isValid = true;
        }
        String value = this.value;
        // A null value gets its own message, separate from the one for a blank value.
        if (value == null) {
            debugResult.getErrors().add(new DebugInfo("Missing requirement value", this, position));
            isValid = false;
        } else {
            CharSequence charSequence = value;
            if (charSequence == null || StringsKt.isBlank(charSequence)) {
                debugResult.getErrors().add(new DebugInfo("Empty requirement value", this, position));
                isValid = false;
            } else {
                InputFlag inputFlag = this.type;
                if (inputFlag != null) {
                    if (inputFlag != null) {
                        int r2 = app.core.RequirementTypeSwitchMap.$EnumSwitchMapping$0[inputFlag.ordinal()];
                        // Cases 1 and 2 are MAX_LENGTH and MIN_LENGTH, which need an integer
                        // value: "12" passes, while "12.5" or "abc" fails. Case 3 is CHECKED,
                        // which accepts true or false in any letter case, so "TRUE" passes and
                        // "yes" fails.
                        if (r2 == 1 || r2 == 2) {
                            String lengthBound = this.value;
                            if ((lengthBound != null ? StringsKt.toIntOrNull(lengthBound) : null) == null) {
                                debugResult.getErrors().add(new DebugInfo("MAX/MIN_LENGTH value is not a valid integer", this, position));
                                isValid = false;
                            }
                        } else if (r2 == 3 && (!StringsKt.equals("true", this.value, true) && !StringsKt.equals("false", this.value, true))) {
                            debugResult.getErrors().add(new DebugInfo("CHECKED value is not a valid boolean", this, position));
                            isValid = false;
                        }
                    }
                }
            }
        }
        // CHECKED and ITEM_CLICKED also need a non-empty error message; this check runs even after
        // earlier failures and returns false at once.
        if (this.type == InputFlag.CHECKED || this.type == InputFlag.ITEM_CLICKED) {
            if (TextUtils.isEmpty(this.errorMessage)) {
                debugResult.getErrors().add(new DebugInfo("Missing error message to guide user", this, position));
                return false;
            }
        }
        return isValid;
    }

    @Override
    public final String getSpidDescription() {
        return toString();
    }

    /**
     * The type and the error message go through String.valueOf, so null shows as the text "null",
     * while a null value shows as "no value".
     */
    @Override
    public final HashMap<String, String> getProperties() {
        Pair[] pairArr = new Pair[3];
        String valueOf = String.valueOf(this.type);
        pairArr[0] = new Pair<>("type", valueOf);
        String value = this.value;
        if (value == null) {
            value = "no value";
        }
        pairArr[1] = new Pair<>("value", value);
        pairArr[2] = new Pair<>("error message", String.valueOf(this.errorMessage));
        HashMap<String, String> hashMap = new HashMap<>(MapsKt.mapCapacity(3));
        MapsKt.putAll(hashMap, pairArr);
        return hashMap;
    }
}
