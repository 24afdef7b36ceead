package app.core;

/**
 * Text split into words and lines for drawing.
 */
public final class TextLayout {
    private TextLayout() {
    }

    /**
     * A word, or a line being built from words, with its measured width in pixels.
     */
    public static final class Word {
        public String text;
        public int width;
    }
}
