/*
 * Immutable value holder for an enrolment request: a unique id, device name, one-time code, PIN,
 * the enrolment to replace, the OTP delivery result and a default-device flag. The constructor
 * rejects null for all six object arguments, and equality, hashing and toString cover all seven
 * fields.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class EnrolmentParameters {

    /**
     * Every object argument is checked before any field is assigned, so a null anywhere throws
     * before the object is built.
     */
    public EnrolmentParameters(String uniqueId, String deviceName, String otpCode, String pinCode, String enrolmentForUserToReplace, DeliveryOptions otpDeliveringResult, boolean isDeviceByDefault) {
        Intrinsics.checkNotNullParameter(uniqueId, "uniqueId");
        Intrinsics.checkNotNullParameter(deviceName, "deviceName");
        Intrinsics.checkNotNullParameter(otpCode, "otpCode");
        Intrinsics.checkNotNullParameter(pinCode, "pinCode");
        Intrinsics.checkNotNullParameter(enrolmentForUserToReplace, "enrolmentForUserToReplace");
        Intrinsics.checkNotNullParameter(otpDeliveringResult, "otpDeliveringResult");
        this.uniqueId = uniqueId;
        this.deviceName = deviceName;
        this.otpCode = otpCode;
        this.pinCode = pinCode;
        this.enrolmentForUserToReplace = enrolmentForUserToReplace;
        this.otpDeliveringResult = otpDeliveringResult;
        this.isDeviceByDefault = isDeviceByDefault;
    }

    @Override
    public final boolean equals(Object obj) {
        // Identity returns true at once. Otherwise the six object fields are compared with
        // Intrinsics.areEqual, which is null-safe and falls back to equals, and the flag with ==,
        // so equality also depends on DeliveryOptions' own equals.
        if (this != obj) {
            if (obj instanceof EnrolmentParameters) {
                EnrolmentParameters enrolmentParameters = (EnrolmentParameters) obj;
                if (Intrinsics.areEqual(this.uniqueId, enrolmentParameters.uniqueId) && Intrinsics.areEqual(this.deviceName, enrolmentParameters.deviceName) && Intrinsics.areEqual(this.otpCode, enrolmentParameters.otpCode) && Intrinsics.areEqual(this.pinCode, enrolmentParameters.pinCode) && Intrinsics.areEqual(this.enrolmentForUserToReplace, enrolmentParameters.enrolmentForUserToReplace) && Intrinsics.areEqual(this.otpDeliveringResult, enrolmentParameters.otpDeliveringResult)) {
                    if (this.isDeviceByDefault == enrolmentParameters.isDeviceByDefault) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        String uniqueId = this.uniqueId;
        int deliveryHash = 0;
        // Each step multiplies the running value by 31 before adding the next field's hash, in the
        // order uniqueId, deviceName, otpCode, pinCode, enrolmentForUserToReplace,
        // otpDeliveringResult, isDeviceByDefault; int overflow wraps silently.
        int hashCode = (uniqueId != null ? uniqueId.hashCode() : 0) * 31;
        String deviceName = this.deviceName;
        int hashCode2 = (hashCode + (deviceName != null ? deviceName.hashCode() : 0)) * 31;
        String otpCode = this.otpCode;
        int hashCode3 = (hashCode2 + (otpCode != null ? otpCode.hashCode() : 0)) * 31;
        String pinCode = this.pinCode;
        int hashCode4 = (hashCode3 + (pinCode != null ? pinCode.hashCode() : 0)) * 31;
        String userToReplace = this.enrolmentForUserToReplace;
        int hashCode5 = (hashCode4 + (userToReplace != null ? userToReplace.hashCode() : 0)) * 31;
        DeliveryOptions deliveryOptions = this.otpDeliveringResult;
        if (deliveryOptions != null) {
            deliveryHash = deliveryOptions.hashCode();
        }
        int hashCode6 = (hashCode5 + deliveryHash) * 31;
        // The flag adds 1 when true and 0 when false, so two objects that differ only in this flag
        // hash to H and H+1.
        return hashCode6 + (this.isDeviceByDefault ? 1 : 0);
    }

    @Override
    public final String toString() {
        return "EnrolmentParameters(uniqueId=" + this.uniqueId + ", deviceName=" + this.deviceName + ", otpCode=" + this.otpCode + ", pinCode=" + this.pinCode + ", enrolmentForUserToReplace=" + this.enrolmentForUserToReplace + ", otpDeliveringResult=" + this.otpDeliveringResult + ", isDeviceByDefault=" + this.isDeviceByDefault + ")";
    }

    final DeliveryOptions otpDeliveringResult;
    final boolean isDeviceByDefault;
    final String uniqueId;
    final String deviceName;
    final String otpCode;
    final String pinCode;
    final String enrolmentForUserToReplace;
}
