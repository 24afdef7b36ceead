/*
 * Kotlin function object that the page listener in AccountTabsActivity2 calls with a screen name
 * and a product code; it forwards both to AnalyticsHelper.Tracker.sendScreenView.
 */
package app.core;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

final class SendScreenViewAction extends Lambda implements Function2 {
  public static final SendScreenViewAction INSTANCE = new SendScreenViewAction();

  SendScreenViewAction() {
    super(2);
  }

  @Override
  public final Object invoke(Object screenName, Object productCode) {
    invoke((String) screenName, (String) productCode);
    return Unit.INSTANCE;
  }

  public final void invoke(String screenName, String productCode) {
    Intrinsics.checkNotNullParameter(screenName, "screenName");
    Intrinsics.checkNotNullParameter(productCode, "productCode");
    AnalyticsHelper.Tracker tracker = AnalyticsHelper.instance;
    AnalyticsHelper.Tracker.sendScreenView(screenName, productCode);
  }
}
