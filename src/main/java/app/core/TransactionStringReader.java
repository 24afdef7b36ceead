/*
 * Declares an activity that hosts PushEnrollFragment and takes its title from TitleFromResource.
 * It also nests a reader that parses header lines from an okio source into OkHttp Headers. A
 * single budget, shared by all lines, limits the total length read.
 */
package app.core;

import java.io.IOException;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.Headers;
import okio.BufferedSource;

public final class TransactionStringReader extends SingleFragmentActivity6 {
    public TransactionStringReader() {
        super(PushEnrollFragment.class, TitleFromResource.INSTANCE, 0, 4);
    }

    public static class HeadersReader {
        public BufferedSource source;
        public long budget;

        private HeadersReader() {
        }

        public HeadersReader(BufferedSource source) {
            Intrinsics.checkNotNullParameter(source, "source");
            this.source = source;
            // Starts the shared budget at 262144; this value is the limit for the first line and
            // shrinks as lines are read.
            this.budget = 262144L;
        }

        // Reads lines until an empty one, all lines together limited to the remaining budget.
        public Headers readString() throws IOException {
            Headers.Builder result = new Headers.Builder();
            while (true) {
                // readUtf8LineStrict throws when no line end is found within the current budget,
                // or when the source ends first.
                String line = this.source.readUtf8LineStrict(this.budget);
                // Subtracts the line's length without its line end; for example, a budget of
                // 262144 and the line "Host: a" (7 characters) leave 262137 for the next line.
                this.budget -= (long) line.length();
                if (line.length() == 0) {
                    return result.build();
                }
                // Headers.Builder.add expects a name, a colon and a value in each line.
                result.add(line);
            }
        }
    }
}
