/*
 * Group kinds read from codes, either by Gson through SerializedName or by Companion.fromCode,
 * each carrying a clickability flag and an optional title resource. isClickable combines that flag
 * with the group's value for CHECK.
 */
package app.core;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import kotlin.text.StringsKt;

public enum SpidGroupType implements Serializable {
    DEFAULT(false, null),
    @SerializedName("PM")
    SMALL_AMOUNTS_GROUPING(false, Integer.valueOf(2131823142)),
    @SerializedName("CHQ")
    CHECK(false, Integer.valueOf(2131823141));

    public static final Companion Companion = new Companion((byte) 0);
    private final boolean clickable;
    /**
     * Null for DEFAULT, so callers of getTitleRes must handle the case with no title.
     */
    private final Integer titleRes;

    SpidGroupType(boolean clickable, Integer titleRes) {
        this.clickable = clickable;
        this.titleRes = titleRes;
    }

    public final Integer getTitleRes() {
        return this.titleRes;
    }

    public static final class Companion {
        public Companion(byte b) {
            this();
        }

        public static SpidGroupType fromCode(String code) {
            if (code != null) {
                // The hash comparison narrows the candidates and equals decides: fromCode("CHQ")
                // gives CHECK, fromCode("PM") gives SMALL_AMOUNTS_GROUPING, and null, "chq" or any
                // other string gives DEFAULT.
                int hashCode = code.hashCode();
                if (hashCode != 2557) {
                    if (hashCode == 66700 && code.equals("CHQ")) {
                        return SpidGroupType.CHECK;
                    }
                } else if (code.equals("PM")) {
                    return SpidGroupType.SMALL_AMOUNTS_GROUPING;
                }
            }
            return SpidGroupType.DEFAULT;
        }

        private Companion() {
        }
    }

    public final boolean isClickable(TransactionDetail group) {
        boolean hasValue = false;
        switch (this) {
            case CHECK:
                // CHECK needs its flag set, a non-null group, and a value that is neither null nor
                // blank; a value of "   " gives false.
                if (!this.clickable || group == null) {
                    return false;
                }
                String value = group.getValue();
                if (!(value == null || StringsKt.isBlank(value))) {
                    hasValue = true;
                }
                return hasValue;
            // Every other type ignores the group and returns its flag.
            default:
                return this.clickable;
        }
    }
}
