package app.core;

public final class EnrolmentListScreen extends SingleFragmentActivity {
   /**
    * Hosts EnrolmentListFragment, with the title supplied by EnrolmentTitleProvider.
    */
   public EnrolmentListScreen() {
      super(EnrolmentListFragment.class, (Function1)EnrolmentTitleProvider.INSTANCE, 0, 4);
   }
}
