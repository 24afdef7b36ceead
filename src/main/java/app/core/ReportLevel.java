/*
 * Severity of a silent report; each level carries the marker string written under the report's
 * level key.
 */
package app.core;

public enum ReportLevel {
   INFO("-_INFO_-"),
   WARNING("-_WARNING_-"),
   ERROR("-_ERROR_-");

   private final String levelString;

   public final String getLevelString() {
      return this.levelString;
   }

   private ReportLevel(String s) {
      this.levelString = s;
   }
}
