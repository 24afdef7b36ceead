/*
 * Immutable bundle of the four inputs for processing an in-app transaction: the transaction
 * details, the channel, the unique id and the securing request result. The constructor rejects
 * null for each one. equals, hashCode and toString all treat the four fields together as the
 * value, so instances can serve as map keys or be compared for deduplication.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class ProcessInAppTransactionParameters {
   final TransactionRequest.TransactionChannel channel;
   final TransactionEnvelope securingRequestResult;
   final TransactionDetails transaction;
   final String uniqueId;

   public ProcessInAppTransactionParameters(TransactionDetails transaction, TransactionRequest.TransactionChannel channel, String uniqueId, TransactionEnvelope securingRequestResult) {
      Intrinsics.checkNotNullParameter(transaction, "transaction");
      Intrinsics.checkNotNullParameter(channel, "channel");
      Intrinsics.checkNotNullParameter(uniqueId, "uniqueId");
      Intrinsics.checkNotNullParameter(securingRequestResult, "securingRequestResult");
      this.transaction = transaction;
      this.channel = channel;
      this.uniqueId = uniqueId;
      this.securingRequestResult = securingRequestResult;
   }

   /**
    * Equal only when all four fields are equal, checked in the order transaction, channel,
    * uniqueId, securingRequestResult. The check stops at the first mismatch.
    */
   public boolean equals(Object other) {
      if (this != other) {
         boolean result;
         if (other instanceof ProcessInAppTransactionParameters) {
            ProcessInAppTransactionParameters parameters = (ProcessInAppTransactionParameters)other;
            if (Intrinsics.areEqual(this.transaction, parameters.transaction) && Intrinsics.areEqual(this.channel, parameters.channel) && Intrinsics.areEqual((Object)this.uniqueId, (Object)parameters.uniqueId) && Intrinsics.areEqual(this.securingRequestResult, parameters.securingRequestResult)) {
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
    * Folds the four hashes left to right with multiplier 31: ((t * 31 + c) * 31 + u) * 31 + r. For
    * hashes t=1, c=2, u=3, r=4 that is ((31 + 2) * 31 + 3) * 31 + 4 = 31810. Large values overflow
    * and wrap as usual for int, which keeps the result consistent with equals.
    */
   public int hashCode() {
      TransactionDetails transaction = this.transaction;
      int resultHash = 0;
      int transactionHash;
      if (transaction != null) {
         transactionHash = transaction.hashCode();
      } else {
         transactionHash = 0;
      }

      TransactionRequest.TransactionChannel channel = this.channel;
      int channelHash;
      if (channel != null) {
         channelHash = channel.hashCode();
      } else {
         channelHash = 0;
      }

      String uniqueId = this.uniqueId;
      int uniqueIdHash;
      if (uniqueId != null) {
         uniqueIdHash = uniqueId.hashCode();
      } else {
         uniqueIdHash = 0;
      }

      TransactionEnvelope securingRequestResult = this.securingRequestResult;
      if (securingRequestResult != null) {
         resultHash = securingRequestResult.hashCode();
      }

      return ((transactionHash * 31 + channelHash) * 31 + uniqueIdHash) * 31 + resultHash;
   }

   /**
    * Relies on each field's own toString for the nested values.
    */
   public String toString() {
      return "ProcessInAppTransactionParameters(transaction=" + this.transaction + ", channel=" + this.channel + ", uniqueId=" + this.uniqueId + ", securingRequestResult=" + this.securingRequestResult + ")";
   }
}
