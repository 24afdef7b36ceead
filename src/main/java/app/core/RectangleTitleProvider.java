/*
 * Title function for RectangleShapeLayer: after a non-null check on the activity, it returns the
 * menu_credits string from the application's resources, whatever the activity holds.
 */
package app.core;

import com.creatis_prod.bad.R;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

final class RectangleTitleProvider extends Lambda<String> implements Function1<SingleFragmentActivity6, String> {
  public static final RectangleTitleProvider INSTANCE = new RectangleTitleProvider();
  
  RectangleTitleProvider() {
    super(1);
  }

  @Override
  public final String invoke(SingleFragmentActivity6 it) {
    // A null activity throws instead of getting a title.
    Intrinsics.checkNotNullParameter(it, "it");
    String title = App.application.getString(R.string.menu_credits);
    Intrinsics.checkNotNullExpressionValue(title, "EIApplication.getApplication().getString(res)");
    return title;
  }
}
