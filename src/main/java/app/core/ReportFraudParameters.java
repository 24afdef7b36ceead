/*
 * Immutable value holding the transaction details and unique id used when reporting fraud. Both
 * are required non-null and together define equality and hashing.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class ReportFraudParameters {
   final TransactionDetails transaction;
   final String uniqueId;

   public ReportFraudParameters(TransactionDetails transaction, String uniqueId) {
      Intrinsics.checkNotNullParameter(transaction, "transaction");
      Intrinsics.checkNotNullParameter(uniqueId, "uniqueId");
      this.transaction = transaction;
      this.uniqueId = uniqueId;
   }

   /**
    * Equal when both fields are equal. An instance of another parameter class with the same fields
    * still differs, because the class check fails.
    */
   public boolean equals(Object other) {
      if (this != other) {
         boolean result;
         if (other instanceof ReportFraudParameters) {
            ReportFraudParameters parameters = (ReportFraudParameters)other;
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
    * Same scheme as the other parameter types: 31 * transaction hash + uniqueId hash, with nulls
    * counting as 0.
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
      return "ReportFraudParameters(transaction=" + this.transaction + ", uniqueId=" + this.uniqueId + ")";
   }
}
