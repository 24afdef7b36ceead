/*
 * Value object holding a unique id and a new PIN code, both required to be non-null. Equality,
 * hash and text are built from the two fields.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class UpdateForgottenPinCodeParameters {
    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof UpdateForgottenPinCodeParameters) {
                UpdateForgottenPinCodeParameters parameters = (UpdateForgottenPinCodeParameters)other;
                // Both fields must match for equality, compared by string content.
                if (Intrinsics.areEqual((Object)this.uniqueId, (Object)parameters.uniqueId) && Intrinsics.areEqual((Object)this.newPinCode, (Object)parameters.newPinCode)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        // The hash is 31 times the id hash plus the PIN hash. For example, id "a" (97) and PIN "b"
        // (98) give 97*31+98 = 3105.
        int newPinCodeHash = 0;
        String value = this.uniqueId;
        int uniqueIdHash;
        if (value != null) {
            uniqueIdHash = value.hashCode();
        } else {
            uniqueIdHash = 0;
        }

        value = this.newPinCode;
        if (value != null) {
            newPinCodeHash = value.hashCode();
        }

        return uniqueIdHash * 31 + newPinCodeHash;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("UpdateForgottenPinCodeParameters(uniqueId=");
        builder.append(this.uniqueId);
        builder.append(", newPinCode=");
        builder.append(this.newPinCode);
        builder.append(")");
        return builder.toString();
    }

    /**
     * Rejects null for either argument.
     */
    public UpdateForgottenPinCodeParameters(String uniqueId, String newPinCode) {
        Intrinsics.checkParameterIsNotNull(uniqueId, "uniqueId");
        Intrinsics.checkParameterIsNotNull(newPinCode, "newPinCode");
        this.uniqueId = uniqueId;
        this.newPinCode = newPinCode;
    }

    final String newPinCode;
    final String uniqueId;
}
