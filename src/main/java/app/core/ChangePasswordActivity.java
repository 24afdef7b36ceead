/*
 * Hosts ChangePasswordFragment and changes how the screen can be left depending on whether it was
 * opened from settings. A lazily computed flag, read from the EXTRA_START_FROM_SETTINGS extra by
 * StartFromSettingsReader, drives three callbacks. When the flag is false, onCreate enables
 * FragmentNavigator back navigation, onPostResume clears the toolbar navigation icon, and
 * onBackPressed shows the disconnect dialog instead of going back. Navigator.createIntent builds
 * the launching intent and writes the same flag into both the activity extras and the fragment
 * arguments.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import java.io.Serializable;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class ChangePasswordActivity extends SingleFragmentActivity6 {
  public static final Navigator Companion = new Navigator((byte) 0);
  
  /**
   * Computed on first access and cached afterwards. It is false when the intent, its extras or a
   * Boolean under the key is missing.
   */
  private final Lazy startFromSettings;
  
  public ChangePasswordActivity() {
    super(ChangePasswordFragment.class, it -> {
          Intrinsics.checkNotNullParameter(it, "it");
          String string = "Changement de mot de passe";
          Intrinsics.checkNotNullExpressionValue(string, "it.getString(R.string.pr\u2026change_password_subtitle)");
          return string;
        },  0, 4);
    // Wrapping the read in a lazy defers getIntent until a callback runs, by which point the
    // launching intent is attached to the activity.
    Function0 function0 = new StartFromSettingsReader();
    Intrinsics.checkNotNullParameter(function0, "initializer");
    this.startFromSettings = LazyKt.lazy(function0);
  }
  
  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (!((Boolean)this.startFromSettings.getValue()).booleanValue())
      FragmentNavigator.enableBackNavigation(this); 
  }
  
  @Override
  public final void onBackPressed() {
    if (((Boolean)this.startFromSettings.getValue()).booleanValue()) {
      super.onBackPressed();
    } else {
      // Outside the settings flow, back never leaves the screen directly; it opens the disconnect
      // dialog with DialogBuilderAction.INSTANCE as its action.
      DialogHelper.show(this, DialogHelper.createDisconnectDialog((Function0)DialogBuilderAction.INSTANCE));
    } 
  }
  
  @Override
  public final void onPostResume() {
    super.onPostResume();
    // Runs after every resume. A layout without a toolbar view is skipped by the null check below.
    if (!((Boolean)this.startFromSettings.getValue()).booleanValue()) {
      Intrinsics.checkNotNullParameter(this, "$this$hideNavigationIcon");
      Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
      if (toolbar != null) {
        toolbar.setNavigationIcon(null);
      } 
    } 
  }
  
  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Every result from a launched activity, whatever its request or result code, closes this
    // screen with RESULT_OK and forwards the received data intent.
    setResult(Activity.RESULT_OK, data);
    finish();
  }
  
  public static final class Navigator {
    private Navigator() {}
    
    public Navigator(byte marker) {
      this();
    }
    
    /**
     * Example: createIntent(true) yields an intent whose extras and fragment arguments both hold
     * EXTRA_START_FROM_SETTINGS=true, so the activity keeps normal back behaviour and its toolbar
     * icon.
     */
    public static Intent createIntent(boolean fromSettings) {
      Context context = FragmentNavigator.getContext();
      Bundle bundle = new Bundle();
      Intrinsics.checkNotNullParameter(bundle, "$this$withBooleanExtra");
      Intrinsics.checkNotNullParameter("EXTRA_START_FROM_SETTINGS", "key");
      bundle.putBoolean("EXTRA_START_FROM_SETTINGS", fromSettings);
      // A second bundle carries the same flag as fragment arguments, separate from the activity
      // extras that StartFromSettingsReader reads.
      Bundle fragmentArgs = new Bundle();
      Intrinsics.checkNotNullParameter(fragmentArgs, "$this$withBooleanExtra");
      Intrinsics.checkNotNullParameter("EXTRA_START_FROM_SETTINGS", "key");
      fragmentArgs.putBoolean("EXTRA_START_FROM_SETTINGS", fromSettings);
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(ChangePasswordActivity.class, "activityClass");
      return SingleFragmentActivity6.Companion.createIntent(context, ChangePasswordActivity.class, null, bundle, fragmentArgs);
    }
  }
  
  final class StartFromSettingsReader extends Lambda implements Function0 {
    StartFromSettingsReader() {
      super(0);
    }
    
    @Override
    public final Object invoke() {
      return readStartFromSettings();
    }
    
    public final boolean readStartFromSettings() {
      Serializable serializable1;
      Bundle bundle;
      Intent intent = ChangePasswordActivity.this.getIntent();
      if (intent != null) {
        bundle = intent.getExtras();
      } else {
        bundle = null;
      } 
      if (bundle != null) {
        // Read as a Serializable, so a value stored under the key that is not a Boolean falls back
        // to false at the next step.
        serializable1 = bundle.getSerializable("EXTRA_START_FROM_SETTINGS");
      } else {
        serializable1 = null;
      } 
      Boolean bool = serializable1 instanceof Boolean ? (Boolean)serializable1 : null;
      return (bool != null) ? bool.booleanValue() : false;
    }
  }
}
