/*
 * Maps JSON property names to fixed integer slots for a streaming reader. A static initializer
 * copies a 737-byte table, rebuilds 33 names with decodeName and stores each with a slot from 0 to
 * 32, so decoding is paid once at class load. readIndex then only looks names up in that map. Any
 * failure during loading is passed on unchanged through rethrow, so the class fails to initialize.
 */
package app.core;

import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class JsonFieldIndex implements FieldIndexReader {
    /**
     * Public, and combined bitwise with literals in several initializer calls below, so changing
     * it changes which names are built.
     */
    public static final int mask = 247;
    /**
     * Filled once in the static block and only read afterwards; lookups are exact, case-sensitive
     * String matches.
     */
    private static final Map<String, Integer> indexByName;
    private static byte[] nameBytes;
    static {
        try {
            byte[] bytes = new byte[737];
            // ISO-8859-1 turns each char into exactly one byte, so table offsets line up with
            // character positions in the source string.
            System.arraycopy(""
                    .getBytes("ISO-8859-1"), 0, bytes, 0, 737);
            nameBytes = bytes;
            indexByName = new HashMap<>();
            // In each call the second argument plus two is the name's byte length and the trailing
            // literal is the slot readIndex returns; if two names decode alike, the later put
            // wins.
            indexByName.put(decodeName((byte) (-nameBytes[133]), (byte) nameBytes[92], (short) 728), 15);
            indexByName.put(decodeName((byte) nameBytes[537], (byte) nameBytes[16], (short) 721), 11);
            indexByName.put(decodeName((byte) nameBytes[650], (byte) nameBytes[152], (short) (nameBytes[152] | 0x2c3)), 9);
            indexByName.put(decodeName((byte) (-nameBytes[449]), (byte) ((byte) (-nameBytes[449]) - 1), (short) 706), 3);
            indexByName.put(decodeName((byte) nameBytes[131], (byte) nameBytes[193], (short) 668), 8);
            indexByName.put(decodeName((byte) nameBytes[650], (byte) nameBytes[4], (short) 662), 10);
            indexByName.put(decodeName((byte) (-nameBytes[133]), (byte) nameBytes[92], (short) 650), 27);
            indexByName.put(decodeName((byte) (-nameBytes[17]), (byte) nameBytes[16], (short) 643), 16);
            indexByName.put(decodeName((byte) (-nameBytes[449]), (byte) (-nameBytes[59]), (short) ((byte) (-nameBytes[59]) | 0x258)), 13);
            indexByName.put(decodeName((byte) nameBytes[74], (byte) nameBytes[12], (short) (nameBytes[12] | 0x250)), 24);
            indexByName.put(decodeName((byte) nameBytes[650], (byte) nameBytes[151], (short) (nameBytes[151] | 0x247)), 5);
            indexByName.put(decodeName((byte) (nameBytes[448] + 1), (byte) nameBytes[151], (short) 582), 21);
            indexByName.put(decodeName((byte) (-nameBytes[449]), (byte) (-nameBytes[133]), (short) ((byte) (-nameBytes[133]) | 0x20d)), 22);
            indexByName.put(decodeName((byte) (nameBytes[131] - 1), (byte) nameBytes[219], (short) (nameBytes[219] | 0x200)), 26);
            indexByName.put(decodeName((byte) (-nameBytes[449]), (byte) (mask & 0x3c), (short) ((byte) (mask & 0x3c) | 0x1cb)), 12);
            indexByName.put(decodeName((byte) (-nameBytes[449]), (byte) nameBytes[74], (short) (nameBytes[74] | 0x1ca)), 23);
            indexByName.put(decodeName((byte) (nameBytes[131] - 1), (byte) (-nameBytes[449]), (short) 457), 18);
            indexByName.put(decodeName((byte) (-nameBytes[449]), (byte) nameBytes[448], (short) 418), 6);
            indexByName.put(decodeName((byte) (mask & 0x2d), (byte) nameBytes[193], (short) 376), 30);
            indexByName.put(decodeName((byte) (-nameBytes[59]), (byte) nameBytes[16], (short) 370), 32);
            indexByName.put(decodeName((byte) (-nameBytes[449]), (byte) nameBytes[650], (short) 360), 28);
            indexByName.put(decodeName((byte) nameBytes[4], (byte) nameBytes[309], (short) 312), 7);
            indexByName.put(decodeName((byte) (-nameBytes[449]), (byte) nameBytes[537], (short) (nameBytes[537] | 0x114)), 25);
            indexByName.put(decodeName((byte) (-nameBytes[449]), (byte) nameBytes[24], (short) 275), 29);
            indexByName.put(decodeName((byte) (nameBytes[131] - 1), (byte) nameBytes[212], (short) 235), 17);
            indexByName.put(decodeName((byte) (nameBytes[448] + 1), (byte) nameBytes[193], (short) 188), 0);
            indexByName.put(decodeName((byte) (-nameBytes[449]), (byte) nameBytes[58], (short) (mask & 0x3be)), 19);
            indexByName.put(decodeName((byte) (-nameBytes[449]), (byte) nameBytes[75], (short) (mask & 0x39a)), 4);
            indexByName.put(decodeName((byte) (-nameBytes[449]), (byte) nameBytes[650], (short) (mask & 0x17c)), 2);
            indexByName.put(decodeName((byte) (-nameBytes[11]), (byte) nameBytes[215], (short) (mask & 0x14c)), 14);
            indexByName.put(decodeName((byte) nameBytes[268], (byte) (-nameBytes[11]), (short) ((byte) (-nameBytes[11]) | 0x29)), 1);
            indexByName.put(decodeName((byte) (-nameBytes[449]), (byte) nameBytes[24], (short) (nameBytes[24] + 1)), 20);
            indexByName.put(decodeName((byte) (-nameBytes[133]), (byte) nameBytes[152], (short) nameBytes[74]), 31);
        } catch (Throwable $ex) {
            // Throwing the result makes every path out of the block abrupt, so the final map
            // counts as assigned; rethrow itself never returns.
            throw rethrow($ex);
        }
    }

    // Rebuilds a field name from the packed byte table.
    private static String decodeName(int key, int length, short start) {
        // Reads run from pos through pos+length, so start must keep that range inside the 737-byte
        // table or the array access throws.
        int pos = 732 - start;
        // Example: key 10 and length 1 give a 3-byte result whose first byte is 77; each later
        // byte is the previous one minus the current table byte minus 4, wrapping on the byte
        // cast.
        int value = key + 67;
        int size = length + 2;
        byte[] src = nameBytes;
        byte[] result = new byte[size];
        int i = -1;
        int last = size - 1;
        if (src == null) {
            value = last - value - 4;
            i = -1;
            pos++;
        }
        while (true) {
            i++;
            result[i] = (byte) value;
            if (i == last) {
                // The hibyte constructor with 0 turns each byte into the char of the same unsigned
                // value, with no charset involved.
                return new String(result, 0);
            }
            value = value - src[pos] - 4;
            pos++;
        }
    }

    /**
     * Consumes only the property name, so the caller must still read or skip its value; Gson
     * throws if the reader is not positioned at a name.
     */
    @Override // app.core.FieldIndexReader
    public final int readIndex(JsonReader reader) throws IOException {
        String name = reader.nextName();
        Integer idx = indexByName.get(name);
        // Unknown names give -1 rather than an exception.
        if (idx == null) {
            return -1;
        }
        return idx.intValue();
    }

    /**
     * The cast to T is unchecked under erasure, so checked exceptions pass through unwrapped; the
     * RuntimeException return type only lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
