/*
 * Carries a user's enrolment state: the enrolled and incomplete-enrolment flags, a validation
 * transaction id, OTP delivery availability, the user's other enrolled devices, a pending device
 * name and a push token. It only stores and returns values, with no validation or derived logic.
 */
package app.core;

import java.io.Serializable;
import java.util.ArrayList;

public class EnrolmentStatus implements Serializable {

    private static final long serialVersionUID = 1L;
    private Boolean isEnrolled = Boolean.valueOf("");
    private Boolean isIncompleteEnrolment = Boolean.valueOf("");
    private String validationTransactionId = null;
    private DeliveryAvailability otpAvailabilityResult = null;
    /**
     * Starts as an empty list, so callers can iterate before any setter runs.
     * setOtherEnrolmentsForUser can still replace it with null.
     */
    private ArrayList<EnrolledDevice> otherEnrolmentsForUser = new ArrayList<EnrolledDevice>();
    private String pendingDeviceName = null;
    private String pushToken = null;

    /**
     * @return the isEnrolled
     */
    public Boolean isIsEnrolled() {
        // Returns the boxed field. Unboxing it in a condition throws if setIsEnrolled was given
        // null.
        return isEnrolled;
    }

    /**
     * @param isEnrolled the isEnrolled to set
     */
    public void setIsEnrolled(Boolean isEnrolled) {
        this.isEnrolled = isEnrolled;
    }

    /**
     * @param isIncompleteEnrolment the isIncompleteEnrolment to set
     */
    public void setIsIncompleteEnrolment(Boolean isIncompleteEnrolment) {
        this.isIncompleteEnrolment = isIncompleteEnrolment;
    }

    /**
     * @return the validationTransactionId
     */
    public String getValidationTransactionId() {
        return validationTransactionId;
    }

    /**
     * @param validationTransactionId the validationTransactionId to set
     */
    public void setValidationTransactionId(String validationTransactionId) {
        this.validationTransactionId = validationTransactionId;
    }

    /**
     * @return the otpAvailabilityResult
     */
    public DeliveryAvailability getOtpAvailabilityResult() {
        return otpAvailabilityResult;
    }

    /**
     * @param otpAvailabilityResult the otpAvailabilityResult to set
     */
    public void setOtpAvailabilityResult(DeliveryAvailability otpAvailabilityResult) {
        this.otpAvailabilityResult = otpAvailabilityResult;
    }

    /**
     * @return the otherEnrolmentsForUser
     */
    public ArrayList<EnrolledDevice> getOtherEnrolmentsForUser() {
        // Returns the live list, not a copy, so a caller's additions change this object's state.
        return otherEnrolmentsForUser;
    }

    /**
     * @param otherEnrolmentsForUser the otherEnrolmentsForUser to set
     */
    public void setOtherEnrolmentsForUser(ArrayList<EnrolledDevice> otherEnrolmentsForUser) {
        // Keeps the caller's list by reference, so later edits to that list show up here.
        this.otherEnrolmentsForUser = otherEnrolmentsForUser;
    }

    /**
     * Null until setPendingDeviceName runs.
     */
    public String getPendingDeviceName() {
        return pendingDeviceName;
    }

    public void setPendingDeviceName(String pendingDeviceName) {
        this.pendingDeviceName = pendingDeviceName;
    }

    public Boolean getIsIncompleteEnrolment() {
        return isIncompleteEnrolment;
    }

    public String getPushToken() {
        return pushToken;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }
}
