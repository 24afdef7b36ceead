/*
 * Holds one shared Regex, ".*", which matches any input and is returned by getAnyHostPattern.
 */
package app.core;

import kotlin.text.Regex;

public final class HostnamePatterns {
    private static final Regex anyHostPattern = new Regex(".*");

    public static final Regex getAnyHostPattern() {
        return anyHostPattern;
    }
}
