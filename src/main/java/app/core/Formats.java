package app.core;

import android.net.Uri;

/**
 * Text of the download progress (sizes in o, Ko or Mo, the unit chosen from the total size) and
 * opening of the downloaded file.
 */
public final class Formats {
    private Formats() {
    }

    public static final class Helper {
        public static final Helper INSTANCE = new Helper();

        private Helper() {
        }

        private static int unitSize(int total) {
            if (total >= 1024 * 1024) {
                return 1024 * 1024;
            }
            return total >= 1024 ? 1024 : 1;
        }

        /**
         * The unit shown after each number, e.g. " Ko" for a total of 50000 bytes.
         */
        public String formatCount(int total) {
            int unit = unitSize(total);
            return unit == 1 ? " o" : unit == 1024 ? " Ko" : " Mo";
        }

        /**
         * The total in its unit: the maximum of the progress bar.
         */
        public int toCount(int total) {
            return total / unitSize(total);
        }

        /**
         * The bytes received so far in the unit of the total.
         */
        public int toProgress(int index, int total) {
            return index / unitSize(total);
        }

        public void openFile(Uri uri, String filename) {
            Tokens.openLink(uri, filename);
        }
    }
}
