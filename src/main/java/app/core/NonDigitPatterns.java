package app.core;

public final class NonDigitPatterns {
    /**
     * Matches a single character outside ASCII 0-9. Letters, spaces, separators and non-ASCII
     * digits all match.
     */
    private static final Pattern2 nonDigitPattern = new Pattern2("[^0-9]");

    public static final Pattern2 getNonDigitPattern() {
        return nonDigitPattern;
    }
}
