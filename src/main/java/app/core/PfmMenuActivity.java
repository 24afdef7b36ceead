/*
 * Hosts ScreenListFragment with the fixed title "Menu", and adds a disconnect button only after
 * the parent's onCreate has set up the activity.
 */
package app.core;

import android.os.Bundle;
import kotlin.jvm.internal.Intrinsics;

public final class PfmMenuActivity extends SingleFragmentActivity6 {
  public PfmMenuActivity() {
    super(ScreenListFragment.class, activity -> {
      Intrinsics.checkNotNullParameter(activity, "activity");
      String string = "Menu";
      Intrinsics.checkNotNullExpressionValue(string, "activity.getString(R.string.more_menu_title)");
      return string;
    }, 0, 4);
  }
  
  @Override public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    FragmentNavigator.addDisconnectButton(this);
  }
}
