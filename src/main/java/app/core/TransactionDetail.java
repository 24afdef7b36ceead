package app.core;

import java.io.Serializable;

/**
 * Detail attached to an operation: the kind of group it belongs to (cheque, grouped small
 * payments...) and the value that identifies it there, such as the cheque number.
 */
public class TransactionDetail implements Serializable {
    private static final long serialVersionUID = 1L;

    private SpidGroupType type;
    private String value;

    public SpidGroupType getType() {
        return this.type;
    }

    public void setType(SpidGroupType type) {
        this.type = type;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
