/*
 * Computes rolling character hashes of strings, and scans a byte stream for a running hash equal
 * to any value in a given list. Two static counters are shared by every call and rewritten
 * throughout. They choose the branch or mixing formula a call takes, so a result can depend on
 * earlier calls.
 */
package app.core;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class LongHashes {
    private static int primaryCounter = 1;
    private static int secondaryCounter;

    LongHashes() {
    }

    public LongHashes(byte b) {
    }

    /**
     * Each character shifts the hash left by 5 and XORs in the char, while bits from 27 up are
     * shifted back down and folded in. Example: "ab" gives 97 after 'a', then 97<<5 ^ 98 = 3138.
     * The &/| pair sums to primaryCounter + 0x79, and an even sum, as with the initial counter 1,
     * picks the plain path.
     */
    public static long hash(String text) {
        int counter = primaryCounter;
        int next = (counter & 0x79) + (counter | 0x79);
        secondaryCounter = next % 128;
        int branch = next % 2 != 0 ? 32 : 39;
        long hash = 0L;
        nullText:
        {
            if (branch != 39) {
                // the null receiver makes this call throw
                ((LongHashes) null).superHashCode();
                if (text == null) {
                    break nullText;
                }
            } else if (text == null) {
                break nullText;
            }
            int startCounter = secondaryCounter;
            primaryCounter = ((startCounter ^ 0x1b) + ((startCounter & 0x1b) << 1)) % 128;
            int index = 0;
            while (index < text.length()) {
                int loopCounter = secondaryCounter;
                primaryCounter = (((loopCounter | 0x39) << 1) - (loopCounter ^ 0x39)) % 128;
                char ch = text.charAt(index);
                index++;
                hash = (hash & ~0x7ffffffL) >> 27 ^ hash << 5 ^ ch;
            }
            int endCounter = primaryCounter;
            secondaryCounter = (((endCounter | 0x6b) << 1) - (endCounter ^ 0x6b)) % 128;
            return hash;
        }
        // Null text returns 0 when primaryCounter + 0x5b is even and 1 otherwise; a counter of 1
        // gives 92, and so 0.
        int nullCounter = primaryCounter;
        int nullNext = (nullCounter ^ 0x5b) + ((nullCounter & 0x5b) << 1);
        secondaryCounter = nullNext % 128;
        if (nullNext % 2 == 0) {
            return 0L;
        }
        return 1L;
    }

    /**
     * Returns 0 at end of stream, on an IOException, or when no entry matches before the end.
     * secondaryCounter is set once here and not changed inside the loop, so a call uses one
     * formula for every byte. Example: with primaryCounter 1 on entry, secondaryCounter becomes 20
     * and mixNext becomes 87, which is odd. The masked shift-XOR form then runs, giving 97 and
     * then 3138 for the bytes of "ab".
     */
    public static int findIndex(BufferedInputStream bufferedInputStream, long[] hashes) {
        try {
            int counter = primaryCounter;
            secondaryCounter = (((counter | 0x13) << 1) - (counter ^ 0x13)) % 128;
            long hash = 0L;
            while (true) {
                int read;
                try {
                    try {
                        read = (Integer) InputStream.class.getMethod("read", (Class[]) null)
                                .invoke(bufferedInputStream, (Object[]) null);
                    } catch (Throwable th) {
                        // Method.invoke wraps the exception thrown by read, so the cause is
                        // rethrown to let an IOException reach the catch below.
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                } catch (IOException e) {
                    return 0;
                }
                if (read == -1) {
                    primaryCounter = (secondaryCounter + 12 - 1) % 128;
                    return 0;
                }
                int mixCounter = secondaryCounter;
                int mixNext = (mixCounter & 0x43) + (mixCounter | 0x43);
                primaryCounter = mixNext % 128;
                if (mixNext % 2 == 0) {
                    hash = (hash >>> 3) + (char) read | 0x3fffffffL;
                } else {
                    hash = (hash << 5 ^ (char) read) & 0x3fffffffL;
                }
                int index = 0;
                while (index < hashes.length) {
                    int searchCounter = secondaryCounter;
                    primaryCounter = (((searchCounter | 0x15) << 1) - (searchCounter ^ 0x15)) % 128;
                    if (hash == hashes[index]) {
                        int hitCounter = primaryCounter;
                        int hitNext = ((hitCounter & 0x3f) + (hitCounter | 0x3f)) % 128;
                        secondaryCounter = hitNext;
                        primaryCounter = ((hitNext & 0x57) + (hitNext | 0x57)) % 128;
                        // positions are reported one-based
                        return index + 1;
                    }
                    index++;
                    int missCounter = secondaryCounter;
                    primaryCounter = ((missCounter ^ 0xb) + ((missCounter & 0xb) << 1)) % 128;
                }
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Throws any Throwable without declaring it; the RuntimeException return type only lets
     * callers write throw rethrow(e).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
