/*
 * Wraps a ModifyPasswordData that ModifyPasswordRequest sends under its "data" parameter.
 * Equality, hashing and text all delegate to the wrapped object.
 */
package app.core;

import java.util.Objects;

final class ModifyPasswordParameter {
   private final ModifyPasswordData data;

   public ModifyPasswordParameter(ModifyPasswordData data) {
      this.data = data;
   }

   @Override
   public boolean equals(Object other) {
      if (this != other) {
         if (other instanceof ModifyPasswordParameter) {
            ModifyPasswordParameter parameter = (ModifyPasswordParameter)other;
            if (Objects.equals(this.data, parameter.data)) {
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
      ModifyPasswordData value = this.data;
      // A null data hashes to 0, and two wrappers of null data are equal through Objects.equals.
      return value != null ? value.hashCode() : 0;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      return builder.append("ModifyPasswordParameter(data=").append(this.data).append(")").toString();
   }
}
