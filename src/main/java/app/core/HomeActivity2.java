/*
 * Extends ReConfirmActivity to add a disconnect button after the parent's onCreate and to replace
 * back navigation with the disconnect dialog, so back never leaves this screen directly; the
 * Companion holds no state.
 */
package app.core;

import android.os.Bundle;
import kotlin.jvm.functions.Function0;

public final class HomeActivity2 extends ReConfirmActivity {
  public static final Companion companion2 = new Companion((byte) 0);
  
  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    FragmentNavigator.addDisconnectButton(this);
  }
  
  @Override
  public final void onBackPressed() {
    DialogHelper.show(this, DialogHelper.createDisconnectDialog((Function0)DialogBuilderAction.INSTANCE));
  }
  
  public static final class Companion {
    private Companion() {}
    
    public Companion(byte marker) {
      this();
    }
  }
}
