package app.core;

import java.io.Serializable;

/**
 * Serializable description of one delivery method offered as a backup. All fields start null, and
 * the setters accept null.
 */
public class DeliveryMethodDetails implements Serializable {

    private static final long serialVersionUID = 1L;
    private TransactionInfo.DeliveryMethod method = null;
    private String desc = null;
    private String obfuscatedCoordinate = null;
    private String backupInputHiddenValue = null;

    /**
     * @return the method
     */
    public TransactionInfo.DeliveryMethod getMethod() {
        return method;
    }

    /**
     * @param method the method to set
     */
    public void setMethod(TransactionInfo.DeliveryMethod method) {
        this.method = method;
    }

    /**
     * @return the desc
     */
    public String getDesc() {
        return desc;
    }

    /**
     * @param desc the desc to set
     */
    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * @return the obfuscatedCoordinate
     */
    public String getObfuscatedCoordinate() {
        return obfuscatedCoordinate;
    }

    /**
     * @param obfuscatedCoordinate the obfuscatedCoordinate to set
     */
    public void setObfuscatedCoordinate(String obfuscatedCoordinate) {
        this.obfuscatedCoordinate = obfuscatedCoordinate;
    }

    public String getBackupInputHiddenValue() {
        return backupInputHiddenValue;
    }

    public void setBackupInputHiddenValue(String backupInputHiddenValue) {
        this.backupInputHiddenValue = backupInputHiddenValue;
    }
}
