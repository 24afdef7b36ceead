package app.core;

import java.io.Serializable;

/**
 * Type of appointment (at the branch, by phone...): its code and label.
 */
public class RdvType implements Serializable {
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
