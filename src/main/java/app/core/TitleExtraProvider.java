package app.core;

final class TitleExtraProvider extends LambdaBase<String> implements Function1<ActivityLauncher, String> {
  public static final TitleExtraProvider INSTANCE = new TitleExtraProvider();
  
  TitleExtraProvider() {
    super(1);
  }

  @Override
  public final String invoke(ActivityLauncher it) {
    Intrinsics.checkNotNullParameter(it, "activity");
    String titleExtra = it.getIntent().getStringExtra("EXTRA_TITLE");
    // A missing EXTRA_TITLE yields an empty title, never null.
    return titleExtra == null ? "" : titleExtra;
  }
}
