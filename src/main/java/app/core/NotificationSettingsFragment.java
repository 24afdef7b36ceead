/*
 * Builds the notification settings screen from the device's push registration state instead of
 * from a fixed list.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;
import app.core.PrivacySettings.PushPreferencesMapper;
import io.reactivex.Observable;

@ScreenConfig(iconRes = 2131821570, descriptionRes = R.string.generics_empty, titleRes = R.string.notifications_header_title)
public final class NotificationSettingsFragment extends SettingsFragment {
    @Override
    public final String getTitle() {
        return ResourceUtils.getStringSafely(this, R.string.privacySettings_title_section_communication);
    }

    @Override
    public final EntryObservable createRequest() {
        PrivacySettings privacySettings = new PrivacySettings();
        Intrinsics.checkParameterIsNotNull(getContext(), "ctx");
        EntityId streamId = new EntityId("NOTIFICATIONS_SETTINGS_STREAM_ID");
        // PushPreferencesMapper turns each push registration value into a settings stream, and the
        // streams are merged; with these arguments, RxJava's flatMap forwards errors at once, has
        // no concurrency cap and uses the default buffer size.
        Observable pushStream = PushRegistrationRepository.combinedPushStream(new PushRegistrationRepository()).getObservable().flatMap(new PushPreferencesMapper(privacySettings), false, Integer.MAX_VALUE, Observable.bufferSize());
        Intrinsics.checkExpressionValueIsNotNull(pushStream, "NomoPushRepository().pus\u2026      }\n                }");
        return new EntryObservable(streamId, pushStream, false, 4);
    }
}
