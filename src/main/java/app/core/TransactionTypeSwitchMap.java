/*
 * Maps TransactionProcess ordinals to switch case numbers: IN_APP becomes 1 and every other
 * constant stays 0.
 */
package app.core;

public final class TransactionTypeSwitchMap {
   public static final int[] $EnumSwitchMapping$0 = new int[TransactionProcess.values().length];

   static {
      $EnumSwitchMapping$0[TransactionProcess.IN_APP.ordinal()] = 1;
   }
}
