package app.core;

public final class TransactionTypeSwitchMap {
   /**
    * Only IN_APP maps to 1. Every other TransactionType keeps 0.
    */
   public static final int[] $EnumSwitchMapping$0 = new int[TransactionType.values().length];

   static {
      $EnumSwitchMapping$0[TransactionType.IN_APP.ordinal()] = 1;
   }
}
