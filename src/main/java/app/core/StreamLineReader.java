package app.core;

import android.media.AudioTrack;
import android.text.TextUtils;
import android.view.View;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Drains a text stream on its own thread and collects the lines in a buffer that getOutput
 * returns. Each line is appended together with a suffix that decode builds from a static table and
 * from arguments computed through platform calls. Wait for the thread to end before calling
 * getOutput to see the whole text; the static counters are bookkeeping and do not change the text.
 */
final class StreamLineReader extends Thread {
    private static int primaryCounter = 0;
    private static int secondaryCounter = 1;
    private static byte[] decodeTable = {0};
    private final BufferedReader reader;
    /**
     * readLine strips line endings, so whatever decode returns is the only thing appended after
     * each line.
     */
    private final StringBuilder output;

    public StreamLineReader(InputStream is) {
        this.reader = new BufferedReader(new InputStreamReader(is));
        this.output = new StringBuilder();
    }

    /**
     * Takes a snapshot of output; text that run appends after this call is not included.
     */
    public final String getOutput() {
        int counter = primaryCounter;
        secondaryCounter = (counter + 110 - 1) % 128;
        String text = this.output.toString();
        int nextCounter = primaryCounter;
        secondaryCounter = ((nextCounter ^ 0x2b) + ((nextCounter & 0x2b) << 1)) % 128;
        return text;
    }

    @Override
    public final void run() {
        try {
            while (true) {
                try {
                    // A null line means end of stream, so the reader is closed and run ends. An
                    // IOException also ends the thread quietly and keeps the text gathered so far.
                    String readLine = this.reader.readLine();
                    if (readLine != null) {
                        StringBuilder output = this.output;
                        StringBuilder lineBuilder = new StringBuilder().append(readLine);
                        // These values come from platform calls and are combined into the five
                        // decode arguments, so they are recomputed for every line.
                        int mode = View.MeasureSpec.getMode(0);
                        int offset = -TextUtils.indexOf("", '0');
                        float minVolume = AudioTrack.getMinVolume();
                        short shift = (short) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
                        float otherMinVolume = AudioTrack.getMinVolume();
                        int sign = -(otherMinVolume > 0.0F ? 1 : otherMinVolume == 0.0F ? 0 : -1);
                        int position = TextUtils.indexOf("", '0');
                        StringBuilder decoded = lineBuilder.append(decode(
                                (mode ^ 0x5f48bbd3) + ((mode & 0x5f48bbd3) << 1),
                                (offset ^ 0xffffffe4) + ((offset & ~0x1b) << 1),
                                shift,
                                (sign & 0x6dc714de) + (0x6dc714de | sign),
                                (byte) ((position ^ 1) + ((position & 1) << 1))));
                        String text;
                        try {
                            // toString is called through reflection, and invoke wraps any failure,
                            // so the cause is rethrown to surface the original exception.
                            text = (String) Object.class.getMethod("toString", (Class[]) null)
                                    .invoke(decoded, (Object[]) null);
                        } catch (Throwable th) {
                            Throwable cause = th.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw th;
                        }
                        output.append(text);
                        int lineCounter = secondaryCounter;
                        primaryCounter = ((lineCounter & 0x2f) + (lineCounter | 0x2f)) % 128;
                        continue;
                    }
                    this.reader.close();
                } catch (IOException e) {
                    return;
                }
                int counter = primaryCounter;
                secondaryCounter = (((counter | 1) << 1) - (counter ^ 1)) % 128;
                return;
            }
        } catch (Throwable undeclared) {
            // IOException is handled above; anything else, including checked causes from the
            // reflective call, leaves run unwrapped.
            throw rethrow(undeclared);
        }
    }

    // builds a string from a first character and offsets read backwards from the table
    private static String decode(int start, int lengthOffset, short shift, int firstChar, byte mask) {
        StringBuilder builder = new StringBuilder();
        // The length is lengthOffset + 28. Only when that sum is -1 is the length read from
        // decodeTable instead, and a length of 0 or less yields an empty string.
        int length = lengthOffset + 28;
        int extra = 0;
        int count = 1;
        boolean fromTable = length == -1;
        if (fromTable) {
            if (decodeTable != null) {
                length = (byte) (decodeTable[start - 1598602195] + 28);
            } else {
                length = (short) (((short[]) null)[start - 1598602195] + 28);
            }
        }
        if (length > 0) {
            if (fromTable) {
                secondaryCounter = (primaryCounter + 125) % 128;
                extra = 1;
            }
            // Table bytes are read backwards, from the end of the run down to its start. When the
            // length came from the table, extra shifts the window by one so that the length byte
            // itself is skipped.
            int position = start + length - 2 - 1598602195 + extra;
            char current = (char) (firstChar - 1841763540);
            builder.append(current);
            while (count < length) {
                int nextPosition;
                short step;
                if (decodeTable == null) {
                    nextPosition = position - 1;
                    step = (short) (((short[]) null)[position] + shift);
                } else {
                    primaryCounter = (secondaryCounter + 117) % 128;
                    step = (byte) (decodeTable[position] + shift);
                    nextPosition = position - 1;
                }
                // Each character is the previous one plus (table byte + shift) XOR mask, so the
                // output is cumulative; for example, 'A' (65) with step 3 and mask 0 gives 'D'
                // (68).
                current += step ^ mask;
                builder.append(current);
                count++;
                position = nextPosition;
            }
        }
        return builder.toString();
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
