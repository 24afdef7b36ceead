package app.core;

public final class AccountSelectActivity extends BaseScreen {
  public AccountSelectActivity() {
    // The title lambda always returns an empty string.
    super(AccountOverviewFragment2.class, it -> {
          Intrinsics.checkNotNullParameter(it, "it");
          String string = "";
          Intrinsics.checkNotNullExpressionValue(string, "EIApplication.getResourc\u2026.pfm_selectaccount_title)");
          return string;
        },  0, 4);
  }
}
