/*
 * Keys for custom data attached to an error report, each written as its wrapped marker string.
 */
package app.core;

enum CustomDataKey {
   DESCRIPTION("-_DESCRIPTION_-"),
   LEVEL("-_LEVEL_-");

   private final String key;

   public final String getKey() {
      return this.key;
   }


   private CustomDataKey(String key) {
      this.key = key;
   }
}
