package app.core;

import kotlin.jvm.functions.Function1;

public final class EnrolmentListScreen extends SingleFragmentActivity6 {
   /**
    * Hosts EnrolmentListFragment, with the title supplied by EnrolmentTitleProvider.
    */
   public EnrolmentListScreen() {
      super(EnrolmentListFragment.class, (Function1)EnrolmentTitleProvider.INSTANCE, 0, 4);
   }
}
