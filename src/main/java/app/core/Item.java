package app.core;

import java.io.Serializable;

/**
 * The legal notice text ("infoslegales" web service, see NoticeParser).
 */
public final class Item implements Serializable {
    public String text;

    public Item(byte marker) {
    }
}
