package app.core;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holder for small helpers about server answers.
 */
public final class Responses {

    private Responses() {
    }

    /**
     * The return code of an answer, and reading a named value that a native link carries in its
     * parameters.
     */
    public static class ResponseHeader {
        private final int returnCode;

        public ResponseHeader(int returnCode) {
            this.returnCode = returnCode;
        }

        public final int getReturnCode() {
            return this.returnCode;
        }

        /**
         * The link parameter of that name as text; null without link, parameters or value.
         */
        public static String of(String key, SpidLink link) {
            if (link == null) {
                return null;
            }
            HashMap<String, Object> parameters = link.getParameters();
            Object value = parameters != null ? parameters.get(key) : null;
            return value != null ? value.toString() : null;
        }
    }

    /**
     * A text cut into its words, which the caller measures, and the lines it packs them into.
     */
    public static final class LayoutResult {
        public final ArrayList<TextLayout.Word> words = new ArrayList<>();
        public final ArrayList<String> lines = new ArrayList<>();

        public LayoutResult(String text) {
            for (String part : text.split(" ")) {
                if (!part.isEmpty()) {
                    TextLayout.Word word = new TextLayout.Word();
                    word.text = part;
                    this.words.add(word);
                }
            }
        }
    }
}
