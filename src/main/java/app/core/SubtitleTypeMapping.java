/*
 * Switch lookup by ItemType ordinal: SUBTITLE maps to 1, SUBTITLE_HEADER to 2, and other types
 * stay 0.
 */
package app.core;

public final class SubtitleTypeMapping {
    public static final int[] $SwitchMap$o$SubtitleType = new int[ItemType.values().length];

    static {
        $SwitchMap$o$SubtitleType[ItemType.SUBTITLE.ordinal()] = 1;
        $SwitchMap$o$SubtitleType[ItemType.SUBTITLE_HEADER.ordinal()] = 2;
    }
}
