package app.core;

import java.io.Serializable;

/**
 * Foot note of a zeroing info: a label and the reference that marks it in the elements.
 */
public final class FootNote implements Serializable {
    private String reference;
    private String label;

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
