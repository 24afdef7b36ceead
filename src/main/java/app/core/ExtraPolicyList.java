/*
 * Returns the inherited log categories with the single CertificatePinningEvents instance appended
 * at the end.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collection;
import kotlin.collections.CollectionsKt;

public final class ExtraPolicyList extends LogCategoryProvider {
   @Override
   public final ArrayList<LogCategory> getCategories() {
      ArrayList<LogCategory> list = super.getCategories();
      list.addAll((Collection) CollectionsKt.listOf(new CertificatePinningEvents[]{CertificatePinningEvents.instance}));
      return list;
   }
}
