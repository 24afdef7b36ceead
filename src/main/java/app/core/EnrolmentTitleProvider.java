package app.core;

final class EnrolmentTitleProvider extends LambdaBase<String> implements Function1<FragmentContainerActivity, String> {
   public static final EnrolmentTitleProvider INSTANCE = new EnrolmentTitleProvider();

   @Override
   public final String invoke(FragmentContainerActivity activity) {
      Intrinsics.checkNotNullParameter(activity, "it");
      String title = EIApplication.application.getString(2131822892);
      Intrinsics.checkNotNullExpressionValue(title, "EIApplication.getApplication().getString(res)");
      return title;
   }

   EnrolmentTitleProvider() {
      super(1);
   }
}
