/*
 * Immutable value holder for a PIN change request: an id plus the old and new PIN codes, all
 * required to be non-null by the constructor. Equality, hashing and the string form are all
 * derived from these three fields.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class ChangePinCodeParameters {


    public ChangePinCodeParameters(String uniqueId, String oldPinCode, String newPinCode) {
        Intrinsics.checkNotNullParameter(uniqueId, "uniqueId");
        Intrinsics.checkNotNullParameter(oldPinCode, "oldPinCode");
        Intrinsics.checkNotNullParameter(newPinCode, "newPinCode");
        this.uniqueId = uniqueId;
        this.oldPinCode = oldPinCode;
        this.newPinCode = newPinCode;
    }

    @Override
    public final boolean equals(Object obj) {
        // Identity short-circuits to true; otherwise the other object must be this type with all
        // three fields equal, compared null-safely.
        if (this != obj) {
            if (obj instanceof ChangePinCodeParameters) {
                ChangePinCodeParameters changePinCodeParameters = (ChangePinCodeParameters) obj;
                if (Intrinsics.areEqual((Object) this.uniqueId, (Object) changePinCodeParameters.uniqueId) && Intrinsics.areEqual((Object) this.oldPinCode, (Object) changePinCodeParameters.oldPinCode) && Intrinsics.areEqual((Object) this.newPinCode, (Object) changePinCodeParameters.newPinCode)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        String uniqueId = this.uniqueId;
        int i = 0;
        // Standard 31-multiplier combination: the result is 961*h(uniqueId) + 31*h(oldPinCode) +
        // h(newPinCode), wrapping on int overflow, with a null field counting as 0, so equal
        // objects hash equally.
        int hashCode = (uniqueId != null ? uniqueId.hashCode() : 0) * 31;
        String oldPinCode = this.oldPinCode;
        int hashCode2 = (hashCode + (oldPinCode != null ? oldPinCode.hashCode() : 0)) * 31;
        String newPinCode = this.newPinCode;
        if (newPinCode != null) {
            i = newPinCode.hashCode();
        }
        return hashCode2 + i;
    }

    @Override
    public final String toString() {
        return "ChangePinCodeParameters(uniqueId=" + this.uniqueId + ", oldPinCode=" + this.oldPinCode + ", newPinCode=" + this.newPinCode + ")";
    }

    final String uniqueId;
    final String oldPinCode;
    final String newPinCode;
}
