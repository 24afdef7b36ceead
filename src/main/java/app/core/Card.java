/*
 * Serializable holder for one card's data. Owner, type, amount and card number must be set before
 * they are read, while contract and favorite may stay null and outstandings starts as an empty
 * list.
 */
package app.core;

import java.io.Serializable;
import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;

public class Card implements Serializable {
   public Money amount;
   public String cardNumber;
   private String contract;
   private ArrayList<Statement> outstandings = new ArrayList<>();
   private Boolean isFavorite;
   public String owner;
   public String type;

   public Card() {
   }

   /**
    * Reading owner before it is set throws an uninitialized-property exception instead of
    * returning null; getType, getAmount and getCardNumber follow the same rule.
    */
   public String getOwner() {
      String owner = this.owner;
      if (owner == null) {
         Intrinsics.throwUninitializedPropertyAccessException("owner");
      }

      return owner;
   }

   /**
    * Rejects null, so once owner is set, this setter can never make it null again.
    */
   public void setOwner(String owner) {
      Intrinsics.checkNotNullParameter(owner, "<set-?>");
      this.owner = owner;
   }

   public String getType() {
      String type = this.type;
      if (type == null) {
         Intrinsics.throwUninitializedPropertyAccessException("type");
      }

      return type;
   }

   public void setType(String type) {
      Intrinsics.checkNotNullParameter(type, "<set-?>");
      this.type = type;
   }

   public Money getAmount() {
      Money amount = this.amount;
      if (amount == null) {
         Intrinsics.throwUninitializedPropertyAccessException("amount");
      }

      return amount;
   }

   public void setAmount(Money amount) {
      Intrinsics.checkNotNullParameter(amount, "<set-?>");
      this.amount = amount;
   }

   public String getCardNumber() {
      String cardNumber = this.cardNumber;
      if (cardNumber == null) {
         Intrinsics.throwUninitializedPropertyAccessException("cardNumber");
      }

      return cardNumber;
   }

   public void setCardNumber(String cardNumber) {
      Intrinsics.checkNotNullParameter(cardNumber, "<set-?>");
      this.cardNumber = cardNumber;
   }

   public String getContract() {
      return this.contract;
   }

   public void setContract(String contract) {
      this.contract = contract;
   }

   /**
    * Returns the stored list itself, so a caller that adds statements changes this card's
    * outstandings directly.
    */
   public final ArrayList<Statement> getOutstandings() {
      return this.outstandings;
   }

   public final void setOutstandings(ArrayList<Statement> outstandings) {
      Intrinsics.checkNotNullParameter(outstandings, "<set-?>");
      this.outstandings = outstandings;
   }

   /**
    * Nullable Boolean: null means the favorite state was never set, which is not the same as
    * FALSE.
    */
   public final Boolean isFavorite() {
      return this.isFavorite;
   }

   public final void setFavorite(Boolean isFavorite) {
      this.isFavorite = isFavorite;
   }
}
