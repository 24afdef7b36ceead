/*
 * Hosts AccountSelectFragment in a single-fragment activity whose title function ignores the
 * activity it is given and always returns an empty string.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class AccountSelectActivity extends SingleFragmentActivity6 {
  public AccountSelectActivity() {
    super(AccountSelectFragment.class, it -> {
          Intrinsics.checkNotNullParameter(it, "it");
          String string = "";
          Intrinsics.checkNotNullExpressionValue(string, "EIApplication.getResourc\u2026.pfm_selectaccount_title)");
          return string;
        },  0, 4);
  }
}
