/*
 * Builds a table of 33 JSON member names once, when the class loads, by decoding runs of a shared
 * byte array, then lets serializers write a name by its index. The static block sets bytes and
 * salt before any decodeString call, because every call reads bytes and several offsets or lengths
 * are computed from salt. names is assigned only after every slot is filled. writeJson looks up
 * names[index] and passes it to JsonWriter.name. Any failure while loading is rethrown unchanged
 * through rethrow.
 */
package app.core;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class FieldNames implements JsonWritable {

    /**
     * Encoded source table that decodeString reads through this static field, so it must be
     * assigned before the first decode.
     */
    private static byte[] bytes;
    /**
     * Fixed at 105 and also used in arithmetic below: salt >>> 1 is 52, salt << 2 is 420, and salt
     * | 0x184 is 0x69 | 0x184 = 0x1ED = 493.
     */
    public static final int salt;
    /**
     * Has 33 entries, and each index from 0 to 32 is assigned exactly once in the static block.
     */
    private static final String[] names;

    static {
        try {
            byte[] raw = new byte[737];
            System.arraycopy(""
                    .getBytes("ISO-8859-1"), 0, raw, 0, 737);
            // Must come before the first decodeString call below, which reads FieldNames.bytes
            // rather than raw.
            bytes = raw;
            salt = 105;
            // Slots are filled out of index order, and each entry is decoded independently of the
            // others.
            String[] table = new String[33];
            table[24] = decodeString((byte) -bytes[133], (short) bytes[74], (byte) bytes[92]);
            // Each local copy only aliases FieldNames.bytes, so every decode reads the same array.
            byte[] bytes = FieldNames.bytes;
            table[12] = decodeString((byte) bytes[537], (short) bytes[12], (byte) bytes[16]);
            byte[] bytes1 = FieldNames.bytes;
            table[28] = decodeString((byte) bytes1[650], (short) bytes1[28], (byte) bytes1[152]);
            byte[] bytes2 = FieldNames.bytes;
            table[29] = decodeString((byte) -bytes2[449], (short) -bytes2[197], (short) 37);
            byte[] bytes3 = FieldNames.bytes;
            byte tag = (byte) bytes3[2];
            // The offset is derived from the same table byte as the seed, by OR-ing 0x10 into it.
            table[2] = decodeString(tag, (short) (tag | 0x10), (byte) bytes3[193]);
            byte[] bytes4 = FieldNames.bytes;
            table[27] = decodeString((byte) bytes4[650], (short) 66, (byte) bytes4[4]);
            byte[] bytes5 = FieldNames.bytes;
            table[32] = decodeString((byte) -bytes5[133], (short) 78, (byte) bytes5[92]);
            byte[] bytes6 = FieldNames.bytes;
            table[15] = decodeString((byte) -bytes6[17], (short) bytes6[0], (byte) bytes6[16]);
            byte[] bytes7 = FieldNames.bytes;
            table[23] = decodeString((byte) -bytes7[449], (short) 95, (byte) -bytes7[59]);
            byte[] bytes8 = FieldNames.bytes;
            byte tag1 = (byte) bytes8[74];
            table[9] = decodeString(tag1, (short) (tag1 | 0x81), (byte) bytes8[12]);
            byte[] bytes9 = FieldNames.bytes;
            table[8] = decodeString((byte) bytes9[650], (short) 137, (byte) bytes9[151]);
            byte[] bytes10 = FieldNames.bytes;
            table[3] = decodeString((byte) (bytes10[448] + 1), (short) 146, (byte) bytes10[151]);
            byte[] bytes11 = FieldNames.bytes;
            table[25] = decodeString((byte) -bytes11[449], (short) 155, (byte) -bytes11[133]);
            byte[] bytes12 = FieldNames.bytes;
            table[11] = decodeString((byte) (bytes12[2] - 1), (short) 204, (byte) bytes12[219]);
            // The length is salt >>> 1 = 52, so decodeString builds 54 bytes.
            table[18] = decodeString((byte) -FieldNames.bytes[449], (short) 217, (byte) (salt >>> 1));
            byte[] bytes13 = FieldNames.bytes;
            table[1] = decodeString((byte) -bytes13[449], (short) 270, (byte) bytes13[74]);
            byte[] bytes14 = FieldNames.bytes;
            table[19] = decodeString((byte) (bytes14[2] - 1), (short) 271, (byte) -bytes14[449]);
            byte[] bytes15 = FieldNames.bytes;
            byte tag2 = (byte) -bytes15[449];
            table[4] = decodeString(tag2, (short) (tag2 | 0x110), (byte) bytes15[448]);
            // Passes a constant seed, while other calls pass byte arguments that widen to short in
            // the parameter list.
            table[6] = decodeString((short) 37, (short) 352, (byte) FieldNames.bytes[193]);
            byte[] bytes16 = FieldNames.bytes;
            table[13] = decodeString((byte) -bytes16[59], (short) 358, (byte) bytes16[16]);
            byte[] bytes17 = FieldNames.bytes;
            table[7] = decodeString((byte) -bytes17[449], (short) 368, (byte) bytes17[650]);
            byte[] bytes18 = FieldNames.bytes;
            table[10] = decodeString((byte) bytes18[4], (short) 416, (byte) bytes18[309]);
            byte[] bytes19 = FieldNames.bytes;
            // The offset is salt << 2 = 105 * 4 = 420.
            table[17] = decodeString((byte) -bytes19[449], (short) (salt << 2), (byte) bytes19[537]);
            byte[] bytes20 = FieldNames.bytes;
            table[31] = decodeString((byte) -bytes20[449], (short) 453, (byte) bytes20[24]);
            byte[] bytes21 = FieldNames.bytes;
            // The offset is salt | 0x184 = 493.
            table[30] = decodeString((byte) (bytes21[2] - 1), (short) (salt | 0x184), (byte) bytes21[212]);
            byte[] bytes22 = FieldNames.bytes;
            table[26] = decodeString((byte) (bytes22[448] + 1), (short) 540, (byte) bytes22[193]);
            byte[] bytes23 = FieldNames.bytes;
            table[22] = decodeString((byte) -bytes23[449], (short) 546, (byte) bytes23[58]);
            byte[] bytes24 = FieldNames.bytes;
            table[14] = decodeString((byte) -bytes24[449], (short) 582, (byte) bytes24[75]);
            byte[] bytes25 = FieldNames.bytes;
            table[5] = decodeString((byte) -bytes25[449], (short) 612, (byte) bytes25[650]);
            byte[] bytes26 = FieldNames.bytes;
            byte tag3 = (byte) -bytes26[11];
            table[21] = decodeString(tag3, (short) (tag3 | 0x284), (byte) bytes26[215]);
            byte[] bytes27 = FieldNames.bytes;
            byte tag4 = (byte) bytes27[268];
            table[20] = decodeString(tag4, (short) (tag4 | 0x28d), (byte) -bytes27[11]);
            byte[] bytes28 = FieldNames.bytes;
            table[16] = decodeString((byte) -bytes28[449], (short) 688, (byte) bytes28[24]);
            byte[] bytes29 = FieldNames.bytes;
            table[0] = decodeString((byte) -bytes29[133], (short) 728, (byte) bytes29[152]);
            // Published only after all 33 slots are decoded, so writeJson never sees a partly
            // built table.
            names = table;
        } catch (Throwable error) {
            // Wrapping this in throw satisfies the compiler; rethrow never returns and lets
            // checked throwables leave the static block undeclared.
            throw rethrow(error);
        }
    }

    @Override
    public final void writeJson(JsonWriter writer, int index) throws IOException {
        // index must be between 0 and 32, or the array lookup throws; only the name is written,
        // and the caller writes the value.
        writer.name(names[index]);
    }

    // Rebuilds a string from the encoded byte table, starting at the given offset.
    private static String decodeString(short seed, short offset, short length) {
        int c = seed + 67;
        byte[] bytes = FieldNames.bytes;
        int pos = offset + 4;
        int len = length + 2;
        byte[] out = new byte[len];
        int idx = -1;
        int last = len - 1;
        if (bytes == null) {
            c = pos - last - 4;
            pos++;
            idx = -1;
        }
        while (true) {
            idx++;
            out[idx] = (byte) c;
            // The exit check comes before the read, so the table is read one time fewer than there
            // are output bytes.
            if (idx == last) {
                // The hibyte constructor maps each byte to a char in the range 0 to 255, since the
                // high byte is 0.
                return new String(out, 0);
            }
            byte k = bytes[pos];
            pos++;
            // This is computed in int; the later byte cast keeps only the low 8 bits, so
            // wraparound is expected.
            c = c - k - 4;
        }
    }

    /**
     * T is inferred as RuntimeException at the call site, which lets any Throwable escape without
     * a throws clause. The RuntimeException return type exists only so callers can write throw
     * rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
