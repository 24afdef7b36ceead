package app.core;

import java.io.Serializable;

/**
 * One choice of a search criterion: its label and the value sent to the server.
 */
public final class CriterionValue implements Serializable {
    private String label;
    private String value;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /** The label, as the criterion's spinner shows it; empty when there is none. */
    @Override
    public String toString() {
        return label == null ? "" : label;
    }
}
