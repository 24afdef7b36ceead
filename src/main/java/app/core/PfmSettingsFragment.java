/*
 * Settings screen that loads the PFM status and reacts to PFM status updates. createRequest maps
 * each status emission through PfmRouteSelector under PFM_SETTINGS_STREAM_ID. After the parent
 * handles a result, onResult acts on entries under PFM_UPDATE_STATUS_STREAM_ID: a status other
 * than pfm_enabled leads to the account tabs, and an enabled one refreshes this screen.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.Observable;
import io.reactivex.functions.Function;

@ScreenConfig(titleRes = 2131821485)
public final class PfmSettingsFragment extends SettingsFragment {
  @Override
  public final String getTitle() {
    return ResourceUtils.getStringSafely(this, 2131823323);
  }
  
  @Override
  public final EntryObservable createRequest() {
    PfmFlows flowService = PfmFlows.INSTANCE;
    Context context = getContext();
    Intrinsics.checkNotNullParameter(context, "ctx");
    EntityId entityId = new EntityId("PFM_SETTINGS_STREAM_ID");
    new PfmRepository();
    // flatMap without delayed errors and with maxConcurrency Integer.MAX_VALUE subscribes to every
    // inner stream from PfmRouteSelector as soon as it is produced.
    Observable observable2 = PfmRepository.Companion.pfmStatus().observable.flatMap((Function)new PfmRouteSelector(context), false, Integer.MAX_VALUE, Observable.bufferSize());
    Intrinsics.checkNotNullExpressionValue(observable2, "PfmRepository().pfmStatu\u2026      }\n                }");
    return new EntryObservable(entityId, observable2, false, 4);
  }
  
  @Override
  public final void onResult(EntityId streamEntry, ReactiveStreamSuccess result) {
    Intrinsics.checkNotNullParameter(streamEntry, "streamEntry");
    Intrinsics.checkNotNullParameter(result, "result");
    super.onResult(streamEntry, result);
    if (Intrinsics.areEqual((Object)streamEntry.getId(), "PFM_UPDATE_STATUS_STREAM_ID")) {
      Object object = result.getResponse();
      PfmInit init = (object instanceof PfmInit) ? (PfmInit)object : null;
      // userInfos stays null when the response is not a PfmInit, and null counts as not enabled in
      // the check below.
      UserSettings.UserInfosState userInfos = null;
      if (init != null) {
        userInfos = init.pfmInit.getUserInfos();
        Intrinsics.checkNotNullExpressionValue(userInfos, "pfmInit.userInfos");
      } 
      if (userInfos != UserSettings.UserInfosState.pfm_enabled) {
        Intent intent = AccountTabsActivity.Companion.createIntent(getContext());
        // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing account tabs instance
        // instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
      } else {
        refresh();
      } 
    } 
  }
}
