package app.core;

import java.io.Serializable;

/**
 * Ground (object) that can be chosen when booking an appointment: its code and label.
 */
public class GroundType implements Serializable {
    private static final long serialVersionUID = 1L;
    private String code = null;
    private String label = null;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
