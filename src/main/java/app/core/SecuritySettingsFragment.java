/*
 * Builds the security settings screen from an optional fingerprint switch and an auto-logout
 * switch. Unless the repository reports a random push issue, an enrolment check then decides the
 * final sections.
 */
package app.core;

import android.content.Context;


import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.Observable;
import kotlin.collections.CollectionsKt;
import app.core.PrivacySettings.SecurityCheckMapper;

@ScreenConfig(titleRes = 2131821506)
public final class SecuritySettingsFragment extends SettingsFragment {
    @Override
    public final String getTitle() {
        return ResourceUtils.getStringSafely(this, R.string.generalSettings_title_section_api);
    }

    @Override
    public final EntryObservable createRequest() {
        Observable biometryStream;
        PrivacySettings privacySettings = new PrivacySettings();
        Context ctx = getContext();
        Intrinsics.checkParameterIsNotNull(ctx, "ctx");
        ArrayList items = new ArrayList<>();
        FingerprintAuth.Helper helper = FingerprintAuth.Companion;
        // The fingerprint switch is listed only on devices where fingerprint authentication is
        // available.
        if (FingerprintAuth.Helper.isFingerprintAvailable()) {
            items.add(new FingerprintPreference(ctx));
        }
        String title = App.instance.getString(R.string.generalSettings_title_autoLogout);
        Intrinsics.checkExpressionValueIsNotNull(title, "EIApplication.getApplication().getString(res)");
        String summary = App.instance.getString(R.string.generalSettings_summary_autoLogout);
        Intrinsics.checkExpressionValueIsNotNull(summary, "EIApplication.getApplication().getString(res)");
        items.add(new PersistentBooleanItem(title, summary, "DECONNEXION_AUTOMATIC", false, 4));
        if (!new SecurityRepository().hasRandomPushIssue()) {
            FragmentNavigator.getRegistryEntry();
            // SecurityCheckMapper receives the items built so far and turns the enrolment result
            // into the screen's sections.
            biometryStream = new SecurityRepository().checkEnrolment().getObservable().flatMap(new SecurityCheckMapper(privacySettings, items, ctx), false, Integer.MAX_VALUE, Observable.bufferSize());
        } else {
            // When there is a push issue, the enrolment check is skipped and the items go into one
            // untitled section.
            biometryStream = PrivacySettings.fromPreferenceGroups((List) CollectionsKt.arrayListOf(new SettingsSection[]{new SettingsSection((List) items)}));
        }
        EntityId streamId = new EntityId("SECURITY_SETTINGS_STREAM_ID");
        Intrinsics.checkExpressionValueIsNotNull(biometryStream, "observable");
        return new EntryObservable(streamId, biometryStream, false, 4);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Requests a refresh on every resume, not only on first display, so that changes made on
        // other screens can show here.
        refresh();
    }
}
