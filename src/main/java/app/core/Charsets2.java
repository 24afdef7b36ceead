/*
 * Holds two standard charsets, each looked up once by name when the class is first loaded.
 */
package app.core;

import java.nio.charset.Charset;

public final class Charsets2 {
    public static final Charset US_ASCII;
    
    public static final Charset ISO_8859_1;

    static {
        Charset.forName("UTF-8");
        US_ASCII = Charset.forName("US-ASCII");
        ISO_8859_1 = Charset.forName("ISO-8859-1");
    }
}
