/*
 * Three period choices, each bound at construction to a fixed integer id exposed by
 * getPeriodTitleId.
 */
package app.core;

public enum PfmPeriod {
   ONE_MONTH(2131823163),
   THREE_MONTHS(2131823164),
   CUSTOM(2131823162);
   private final int periodTitleId;

   public final int getPeriodTitleId() {
      return this.periodTitleId;
   }

   private PfmPeriod(int periodTitleId) {
      this.periodTitleId = periodTitleId;
   }
}
