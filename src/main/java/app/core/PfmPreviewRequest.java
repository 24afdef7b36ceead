/*
 * Extends an operations page, whose operations and next-page parameters go to OperationsPage, with
 * a mutable total count and settings.
 */
package app.core;

import java.util.ArrayList;

public final class PfmPreviewRequest  extends OperationsPage {
   public int totalCount;
   public RePfmSettings settings;

   public PfmPreviewRequest(int totalCount, ArrayList<? extends Operation> operations, String nextParams, RePfmSettings settings) {
      super(operations, nextParams);
      this.totalCount = totalCount;
      this.settings = settings;
   }

}
