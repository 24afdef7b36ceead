/*
 * Immutable holder for the old password, the new password twice and a flag; equals, hashCode and
 * toString cover all four fields.
 */
package app.core;

import java.util.Objects;

final class ModifyPasswordData {
   private final String old_pwd;
   private final String new_pwd1;
   private final String new_pwd2;
   private final boolean sviEnabled;

   /**
    * Always passes false for sviEnabled, and because the four-argument constructor is private, no
    * outside caller can set the flag.
    */
   public ModifyPasswordData(String oldPwd, String newPwd1, String newPwd2) {
      this(oldPwd, newPwd1, newPwd2, false);
   }

   private ModifyPasswordData(String old_pwd, String new_pwd1, String new_pwd2, boolean sviEnabled) {
      this.old_pwd = old_pwd;
      this.new_pwd1 = new_pwd1;
      this.new_pwd2 = new_pwd2;
      this.sviEnabled = sviEnabled;
   }

   @Override
   public boolean equals(Object other) {
      if (this != other) {
         if (other instanceof ModifyPasswordData) {
            ModifyPasswordData data = (ModifyPasswordData)other;
            // Objects.equals treats two null strings as equal, so instances with matching null
            // passwords and the same flag are equal.
            if (Objects.equals(this.old_pwd, data.old_pwd) && Objects.equals(this.new_pwd1, data.new_pwd1) && Objects.equals(this.new_pwd2, data.new_pwd2) && this.sviEnabled == data.sviEnabled) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   @Override
   public int hashCode() {
      // Null strings hash to 0 and the flag to 1 or 0, combined as ((old*31 + new1)*31 + new2)*31
      // + flag; for example, all-null strings with the flag true give 1.
      String value = this.old_pwd;
      int newPwd2Hash = 0;
      int result = value != null ? value.hashCode() : 0;
      value = this.new_pwd1;
      int partialHash = value != null ? value.hashCode() : 0;
      value = this.new_pwd2;
      if (value != null) {
         newPwd2Hash = value.hashCode();
      }

      result = result * 31 + partialHash;
      partialHash = this.sviEnabled ? 1 : 0;
      return (result * 31 + newPwd2Hash) * 31 + partialHash;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      return builder.append("ModifyPasswordDataParameters(old_pwd=").append(this.old_pwd).append(", new_pwd1=").append(this.new_pwd1).append(", new_pwd2=").append(this.new_pwd2).append(", sviEnabled=").append(this.sviEnabled).append(")").toString();
   }
}
