package app.core;

import java.io.Serializable;

/**
 * Free half-day offered for an appointment: its value (yyyyMMddAM or yyyyMMddPM) and label.
 */
public class HalfDay implements Serializable {
    private static final long serialVersionUID = 1L;
    private String value = null;
    private String label = null;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
