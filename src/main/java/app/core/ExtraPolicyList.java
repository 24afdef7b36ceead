package app.core;

import java.util.ArrayList;
import java.util.Collection;

public final class ExtraPolicyList extends AdCategoryProvider {
   @Override
   public final ArrayList<LogChannel> getCategories() {
      // Parent categories come first, then the single certificate pinning entry is appended.
      ArrayList<LogChannel> list = super.getCategories();
      list.addAll((Collection) CollectionUtils.listOf(new CertificatePinningEvents[]{CertificatePinningEvents.INSTANCE}));
      return list;
   }
}
