/*
 * Shares one regex that matches any single character outside 0 to 9.
 */
package app.core;

import kotlin.text.Regex;

public final class NonDigitPatterns {
    private static final Regex nonDigitPattern = new Regex("[^0-9]");

    public static final Regex getNonDigitPattern() {
        return nonDigitPattern;
    }
}
