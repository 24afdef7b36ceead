package app.core;

import java.io.Serializable;

/**
 * One line of a card summary: a label and its raw value, with the type telling how the value
 * reads (amount, date or plain text).
 */
public final class CardAttribute implements Serializable {
    private CardAttributeType type = CardAttributeType.STRING;
    private String label;
    private String value;

    public enum CardAttributeType {
        AMOUNT,
        DATE,
        STRING
    }

    public final CardAttributeType getType() {
        return this.type;
    }

    public final void setType(CardAttributeType type) {
        this.type = type;
    }

    public final String getLabel() {
        return this.label;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final String getValue() {
        return this.value;
    }

    public final void setValue(String value) {
        this.value = value;
    }
}
