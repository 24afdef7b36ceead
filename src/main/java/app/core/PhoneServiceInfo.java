package app.core;

import java.io.Serializable;

/**
 * Serializable bean for a phone number, its service type and call costs. Every field may be null.
 */
public class PhoneServiceInfo implements Serializable {
    private Money costPerMinute;
    private Money costPerCall;
    private String costLabel;
    private PhoneServiceType phoneType;
    private String phoneNumber;

    public PhoneServiceInfo() {
    }

    /**
     * Constants are serialized by name, so renaming one breaks previously stored instances.
     */
    public enum PhoneServiceType {
        Free_Service_Free_Call,
        Free_Service_Paid_Call,
        Paid_Service_Paid_Call
    }

    /**
     * @return the costPerMinute
     */
    public Money getCostPerMinute() {
        return costPerMinute;
    }

    /**
     * @param costPerMinute the costPerMinute to set
     */
    public void setCostPerMinute(Money costPerMinute) {
        this.costPerMinute = costPerMinute;
    }

    /**
     * @return the costPerCall
     */
    public Money getCostPerCall() {
        return costPerCall;
    }

    /**
     * @param costPerCall the costPerCall to set
     */
    public void setCostPerCall(Money costPerCall) {
        this.costPerCall = costPerCall;
    }

    /**
     * @return the costLabel
     */
    public String getCostLabel() {
        return costLabel;
    }

    /**
     * @param costLabel the costLabel to set
     */
    public void setCostLabel(String costLabel) {
        this.costLabel = costLabel;
    }

    /**
     * @return the phoneType
     */
    public PhoneServiceType getPhoneType() {
        return phoneType;
    }

    /**
     * @param phoneType the phoneType to set
     */
    public void setPhoneType(PhoneServiceType phoneType) {
        this.phoneType = phoneType;
    }

    /**
     * @return the phoneNumber
     */
    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * @param phoneNumber the phoneNumber to set
     */
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }


    /**
     * True for any non-null type, including Free_Service_Free_Call. Only an unset type counts as
     * ordinary.
     */
    public boolean isSpecialPhoneNumber() {
        return (phoneType != null);
    }
}
