/*
 * Hosts the card-payment screen as an activity that shows one fragment, CardPaymentFragment, in a
 * single-fragment layout with a fixed title and no menu. Many host hooks answer null or false, so
 * this screen has no home, login or permission intent, no error description and no stored
 * preferences. The hooks that do build objects return a fresh dialog on every call.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;

import com.creatis_prod.bad.R;
import com.ei.preferences.NullPreferencesException;

import java.util.ArrayList;

public class CardPaymentActivity extends HostActivity {
  @Override
  public final int getMenuId() {
    return noMenuId;
  }

  @Override
  public final String getTitleText() {
    return "R\u00e8glement par CB";
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // A non-null bundle means the system is recreating the activity and restores the fragment it
    // already held, so adding one here would show a second copy.
    if (savedInstanceState == null) {
      Fragment fragment = Fragment.instantiate(this, CardPaymentFragment.class.getName());
      showFragment(fragment, false, null);
    }
  }

  @Override
  public final Intent getHomeIntent() {
    return null;
  }

  @Override
  public final boolean handleDisconnect() {
    return false;
  }

  @Override
  public final ButtonDialog getEventHandler() {
    return null;
  }

  @Override
  public final int getLayoutId() {
    return R.layout.lisa_activity_layout_single_fragment;
  }

  @Override
  public final MessageDialog getSideMenu() {
    MessageDialog entry = MessageDialog.create(null, null, "Ok", R.layout.lisa_dialog_info);
    return entry;
  }

  @Override
  public final MessageDialog getDrawerMenu() {
    MessageDialog entry = MessageDialog.create(null, null, "Ok", R.layout.lisa_dialog_info);
    return entry;
  }

  @Override
  public final LoadingDialog getNavigationModel() {
    // CardPaymentFragment takes this dialog as its loading indicator and replaces the message
    // before showing it.
    return LoadingDialog.create("Veuillez patienter", R.layout.lisa_dialog_loading);
  }

  @Override
  public final DownloadProgressDialog getPresenter() {
    return null;
  }

  @Override
  public final Intent getLoginIntent() {
    return null;
  }

  @Override
  public final String describeError(Throwable throwable) {
    return null;
  }

  @Override
  public final Pair<Intent, Bundle> wrapBackgroundIntent(Context context, Intent intent, Bundle extraData, ArrayList<PermissionController.Permission> permissions) {
    return null;
  }

  @Override
  public final <T extends InstanceHolder> T loadPreferences() throws NullPreferencesException {
    return null;
  }

  @Override
  public final Intent createPermissionIntent(Context context, ArrayList<PermissionController.Permission> permissions) {
    return null;
  }
}
