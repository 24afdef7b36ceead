/*
 * Title function for LayerDescriptor that reads the activity's EXTRA_TITLE intent extra.
 */
package app.core;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

final class TitleExtraProvider extends Lambda<String> implements Function1<SingleFragmentActivity6, String> {
  public static final TitleExtraProvider INSTANCE = new TitleExtraProvider();
  
  TitleExtraProvider() {
    super(1);
  }

  @Override
  public final String invoke(SingleFragmentActivity6 it) {
    Intrinsics.checkNotNullParameter(it, "activity");
    String titleExtra = it.getIntent().getStringExtra("EXTRA_TITLE");
    // A missing extra gives an empty title rather than null.
    return titleExtra == null ? "" : titleExtra;
  }
}
