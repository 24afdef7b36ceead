/*
 * Enum of the supported barcode kinds, each tying a string code to a zxing BarcodeFormat, a ratio
 * and a displayContent flag. The companion looks up a kind by code or by format with a linear scan
 * over values() in declaration order, and returns null when nothing matches.
 */
package app.core;

import com.google.zxing.BarcodeFormat;
import kotlin.jvm.internal.Intrinsics;

public enum BarcodeType {
    /**
     * Codes and formats are distinct across the constants, so each lookup has at most one match.
     */
    BARCODE_TYPE_EAN13("EAN13", BarcodeFormat.EAN_13, 0.2857143f, true),
    BARCODE_TYPE_QRCODE("QRCODE", BarcodeFormat.QR_CODE, 1.0f, false);


    /**
     * Single companion instance built through the byte constructor; its lookups are static, so it
     * holds no state.
     */
    public static final BarcodeTypeCompanion Companion = new BarcodeTypeCompanion((byte) 0);

    private final String code;

    private final BarcodeFormat format;

    private final float ratio;

    private final boolean displayContent;


    BarcodeType(String code, BarcodeFormat barcodeFormat, float ratio, boolean displayContent) {
        this.code = code;
        this.format = barcodeFormat;
        this.ratio = ratio;
        this.displayContent = displayContent;
    }

    public final String getCode() {
        return this.code;
    }

    public final boolean getDisplayContent() {
        return this.displayContent;
    }

    public final BarcodeFormat getFormat() {
        return this.format;
    }

    public final float getRatio() {
        return this.ratio;
    }


    public static final class BarcodeTypeCompanion {
        private BarcodeTypeCompanion() {
        }

        /**
         * The marker argument is ignored; this constructor only makes the private one reachable
         * for Companion.
         */
        public BarcodeTypeCompanion(byte marker) {
            this();
        }

        /**
         * Returns the first type whose code equals the given code exactly, case-sensitive. Returns null for
         * null or an unknown code.
         */
        public static BarcodeType fromCode(String code) {
            BarcodeType type;
            BarcodeType[] values = BarcodeType.values();
            int length = values.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    type = null;
                    break;
                }
                type = values[i];
                if (Intrinsics.areEqual(type.getCode(), code)) {
                    break;
                }
                i++;
            }
            return type;
        }

        /**
         * Compares by identity, which is enough for enum values. A format that is not listed, such
         * as CODE_128, gives null, and a null format throws from the check below.
         */
        public static BarcodeType fromFormat(BarcodeFormat barcodeFormat) {
            Intrinsics.checkNotNullParameter(barcodeFormat, "format");
            BarcodeType type;
            BarcodeType[] values = values();
            int length = values.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    type = null;
                    break;
                }
                type = values[i];
                if (type.getFormat() == barcodeFormat) {
                    break;
                }
                i++;
            }
            return type;
        }
    }
}
