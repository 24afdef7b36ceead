package app.core;

public final class HostnamePatterns {
    /**
     * ".*" matches any host name. The same pattern instance is shared by every caller.
     */
    private static final Pattern2 anyHostPattern = new Pattern2(".*");

    public static final Pattern2 getAnyHostPattern() {
        return anyHostPattern;
    }
}
