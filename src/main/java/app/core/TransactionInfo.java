package app.core;

import java.io.Serializable;

/**
 * Serializable transaction state. Object fields default to null and the maximum wait defaults to
 * 0.
 */
public class TransactionInfo implements Serializable {
    /**
     * Serialized by name, so renaming a constant breaks stored instances.
     */
    public enum DeliveryMethod {
        SMS, PKC, IVS, EMAIL, PMAIL, INMOBILEAPP, FLOATINGCODE, NONE
    }

    public enum TransactionStatus {
        DeliverDelayed, DeliverSuccess
    }

    private static final long serialVersionUID = 1L;
    private DeliveryMethod method = null;
    private String desc = null;
    private String transactionId = null;
    private TransactionStatus status = null;
    /**
     * Boxed flags. After a setter receives null, callers that unbox them will throw.
     */
    private Boolean isNotificationOptional = Boolean.valueOf("");
    private Boolean isNotificationSent = Boolean.valueOf("");
    /**
     * Stays 0 when never set.
     */
    private int waitForNotificationMaxTime;
    private InputPassword inputPassword = null;
    private InputHidden inputHidden = null;

    /**
     * @return the method
     */
    public DeliveryMethod getMethod() {
        return method;
    }

    /**
     * This check and the two below are all false when method is null.
     */
    public boolean isPersonalCardKeyCodeDeliveringMethod() {
        return method == DeliveryMethod.PKC;
    }

    public boolean isPostalMailDeliveringMethod() {
        return method == DeliveryMethod.PMAIL;
    }

    public boolean hasNoDeliveryMethod() {
        return method == DeliveryMethod.NONE;
    }

    /**
     * @param method the method to set
     */
    public void setMethod(DeliveryMethod method) {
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
     * @return the transactionId
     */
    public String getTransactionId() {
        return transactionId;
    }

    /**
     * @param transactionId the transactionId to set
     */
    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    /**
     * @return the status
     */
    public TransactionStatus getStatus() {
        return status;
    }

    /**
     * @param status the status to set
     */
    public void setStatus(TransactionStatus status) {
        this.status = status;
    }

    /**
     * @return the isNotificationOptional
     */
    public Boolean isIsNotificationOptional() {
        return isNotificationOptional;
    }

    /**
     * @param isNotificationOptional the isNotificationOptional to set
     */
    public void setIsNotificationOptional(Boolean isNotificationOptional) {
        this.isNotificationOptional = isNotificationOptional;
    }

    /**
     * @return the isNotificationSent
     */
    public Boolean isIsNotificationSent() {
        return isNotificationSent;
    }

    /**
     * @param isNotificationSent the isNotificationSent to set
     */
    public void setIsNotificationSent(Boolean isNotificationSent) {
        this.isNotificationSent = isNotificationSent;
    }

    /**
     * @return the waitForNotificationMaxTime
     */
    public int getWaitForNotificationMaxTime() {
        return waitForNotificationMaxTime;
    }

    /**
     * @param waitForNotificationMaxTime the waitForNotificationMaxTime to set
     */
    public void setWaitForNotificationMaxTime(int waitForNotificationMaxTime) {
        this.waitForNotificationMaxTime = waitForNotificationMaxTime;
    }

    /**
     * @return the inputPassword
     */
    public InputPassword getInputPassword() {
        return inputPassword;
    }

    /**
     * @param inputPassword the inputPassword to set
     */
    public void setInputPassword(InputPassword inputPassword) {
        this.inputPassword = inputPassword;
    }

    public InputHidden getInputHidden() {
        return inputHidden;
    }

    public void setInputHidden(InputHidden inputHidden) {
        this.inputHidden = inputHidden;
    }
}
