/*
 * Value holder pairing a linked-transaction count with a list of operations in final fields, with
 * equality, hashing and string form all derived from both fields.
 */
package app.core;

import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;

public final class PfmPreviewRule {
   public final int totalTransactionsLinked;
   public final ArrayList<PfmOperation> operations;

   public PfmPreviewRule(int totalTransactionsLinked, ArrayList<PfmOperation> operations) {
      // A null list fails here at construction, so every built instance holds a non-null list
      // reference.
      Intrinsics.checkNotNullParameter(operations, "operations");
      this.totalTransactionsLinked = totalTransactionsLinked;
      this.operations = operations;
   }

   public final boolean equals(Object other) {
      // The same reference returns true at once; otherwise counts must match and the lists must be
      // equal element by element.
      if (this != other) {
         if (other instanceof PfmPreviewRule) {
            PfmPreviewRule that = (PfmPreviewRule)other;
            if (this.totalTransactionsLinked == that.totalTransactionsLinked && Intrinsics.areEqual(this.operations, that.operations)) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   public final int hashCode() {
      int totalTransactionsLinked = this.totalTransactionsLinked;
      ArrayList<PfmOperation> operations = this.operations;
      int operationsHash;
      if (operations != null) {
         operationsHash = operations.hashCode();
      } else {
         operationsHash = 0;
      }

      // The count times 31 plus the list hash, with null counted as 0; for example, a count of 2
      // with an empty list (hash 1) gives 63.
      return totalTransactionsLinked * 31 + operationsHash;
   }

   public final String toString() {
      String result = "PfmPreviewRule(totalTransactionsLinked=" + this.totalTransactionsLinked + ", operations=" + this.operations + ")";
      return result;
   }
}
