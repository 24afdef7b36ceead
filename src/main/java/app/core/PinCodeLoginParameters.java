/*
 * Immutable pair of a unique id and a PIN code with value equality, so two instances holding equal
 * strings compare equal and hash alike.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class PinCodeLoginParameters {
   final String uniqueId;
   private final String pinCode;

   public PinCodeLoginParameters(String uniqueId, String pinCode) {
      Intrinsics.checkNotNullParameter(uniqueId, "uniqueId");
      Intrinsics.checkNotNullParameter(pinCode, "pinCode");
      this.uniqueId = uniqueId;
      this.pinCode = pinCode;
   }

   /**
    * Identity returns true at once. Any other type yields false. Otherwise both fields must match
    * by string equality.
    */
   public boolean equals(Object other) {
      if (this != other) {
         boolean result;
         if (other instanceof PinCodeLoginParameters) {
            PinCodeLoginParameters parameters = (PinCodeLoginParameters)other;
            if (Intrinsics.areEqual((Object)this.uniqueId, (Object)parameters.uniqueId) && Intrinsics.areEqual((Object)this.pinCode, (Object)parameters.pinCode)) {
               result = true;
            } else {
               result = false;
            }
         } else {
            result = false;
         }

         return result;
      } else {
         return true;
      }
   }

   /**
    * Combines the two string hashes as 31 * uniqueId hash + pinCode hash, with null counting as 0.
    * For hashes 2 and 3 that gives 65. Equal objects therefore always hash equally.
    */
   public int hashCode() {
      String value = this.uniqueId;
      int pinCodeHash = 0;
      int uniqueIdHash;
      if (value != null) {
         uniqueIdHash = value.hashCode();
      } else {
         uniqueIdHash = 0;
      }

      value = this.pinCode;
      if (value != null) {
         pinCodeHash = value.hashCode();
      }

      return uniqueIdHash * 31 + pinCodeHash;
   }

   /**
    * Prints both fields verbatim.
    */
   public String toString() {
      return "PinCodeLoginParameters(uniqueId=" + this.uniqueId + ", pinCode=" + this.pinCode + ")";
   }
}
