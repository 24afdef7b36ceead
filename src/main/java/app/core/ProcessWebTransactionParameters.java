/*
 * Immutable value pairing transaction details with a unique id for processing a web transaction.
 * Both are required non-null, and equality and hashing use both fields.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class ProcessWebTransactionParameters {
   final TransactionDetails transaction;
   final String uniqueId;

   public ProcessWebTransactionParameters(TransactionDetails transaction, String uniqueId) {
      Intrinsics.checkNotNullParameter(transaction, "transaction");
      Intrinsics.checkNotNullParameter(uniqueId, "uniqueId");
      this.transaction = transaction;
      this.uniqueId = uniqueId;
   }

   /**
    * Equal when both transaction and uniqueId are equal. A different class never matches, even one
    * with the same fields, such as the fraud-report parameters.
    */
   public boolean equals(Object other) {
      if (this != other) {
         boolean result;
         if (other instanceof ProcessWebTransactionParameters) {
            ProcessWebTransactionParameters parameters = (ProcessWebTransactionParameters)other;
            if (Intrinsics.areEqual(this.transaction, parameters.transaction) && Intrinsics.areEqual((Object)this.uniqueId, (Object)parameters.uniqueId)) {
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
    * Computes 31 * transaction hash + uniqueId hash, with nulls counting as 0. For example, hashes
    * 2 and 5 give 67.
    */
   public int hashCode() {
      TransactionDetails transaction = this.transaction;
      int uniqueIdHash = 0;
      int transactionHash;
      if (transaction != null) {
         transactionHash = transaction.hashCode();
      } else {
         transactionHash = 0;
      }

      String uniqueId = this.uniqueId;
      if (uniqueId != null) {
         uniqueIdHash = uniqueId.hashCode();
      }

      return transactionHash * 31 + uniqueIdHash;
   }

   public String toString() {
      return "ProcessWebTransactionParameters(transaction=" + this.transaction + ", uniqueId=" + this.uniqueId + ")";
   }
}
