package app.core;

import java.io.Serializable;

/**
 * One piece of information about a transaction to validate (amount, beneficiary...): its code,
 * its value and the label shown beside it.
 */
public class TransactionData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String code;
    private String value;
    private String description;

    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
