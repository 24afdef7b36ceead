package app.core;

import android.app.Activity;
import android.view.View;

/**
 * Disconnect click: starts a session-info update stream, then logs one analytics event whose
 * labels depend on the current screen.
 */
final class DisconnectClickListener implements View.OnClickListener {
    private Activity activity;

    DisconnectClickListener(Activity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onClick(View it) {
        HotStreamCache hotStreamCache = HotStreamCache.INSTANCE;
        new RatingSurveyFlows();
        EntityId id = new EntityId("UPDATE_SESSION_INFO_STREAM_ID");
        EventStream sessionInfo = RatingSurveyFlows.observeSessionInfo();
        MapFunction mapper = (MapFunction) SessionInfoSaver.INSTANCE;
        if (mapper == null) {
            throw new NullPointerException("mapper is null");
        }
        EventStream info = new MappedStream<>(sessionInfo, mapper);
        Checks.checkNotNullExpressionValue(info, "sessionInfo().map {\n    …StreamSuccess()\n        }");
        ItemConsumer onNext = (ItemConsumer) ClearPendingRatingAction.INSTANCE;
        ItemConsumer onError = StreamCallbacks.emptyConsumer();
        StreamAction emptyAction = StreamCallbacks.EMPTY_ACTION;
        // Each mapped item runs ClearPendingRatingAction; errors go to an empty consumer and
        // completion does nothing.
        EventStream displaySubmissionConfirmationFromUser = info.doOnEach(onNext, onError, emptyAction, emptyAction);
        Checks.checkNotNullExpressionValue(displaySubmissionConfirmationFromUser, "updateSessionInfo().doOn…romUser = true)\n        }");
        // Registered under the fixed id UPDATE_SESSION_INFO_STREAM_ID with a null result sink, so
        // it runs only for its side effects.
        HotStreamCache.subscribe(new EntryObservable(id, displaySubmissionConfirmationFromUser, false, 4), null, 6);
        // On the profile screen the event is logged as profile navigation; every other screen logs
        // it as an identification event.
        if (this.activity instanceof ProfileActivity) {
            // These checks are on string literals, so they always pass.
            Checks.checkNotNullExpressionValue("Navigation", "activity.getString(R.str…tion_category_navigation)");
            Checks.checkNotNullExpressionValue("Clic", "activity.getString(R.string.analytics_action_clic)");
            Checks.checkNotNullExpressionValue("Deconnexion", "activity.getString(R.str…e_menu_action_disconnect)");
            Checks.checkNotNullExpressionValue("Accueil Mon Profil", "activity.getString(R.str…screen_name_profile_home)");
            Checks.checkNotNullExpressionValue("Profil", "activity.getString(R.str….analytics_space_profile)");
            Checks.checkNotNullExpressionValue("Profil", "activity.getString(R.str…alytics_subspace_profile)");
            Analytics.trackEvent("Navigation", "Clic", "Deconnexion", "Accueil Mon Profil", "Profil", "Profil");
            // Returning here keeps the identification event from being logged as well.
            return;
        }
        Checks.checkNotNullExpressionValue("Identification", "activity.getString(R.str…_category_identification)");
        Checks.checkNotNullExpressionValue("Deconnexion", "activity.getString(R.str…e_menu_action_disconnect)");
        Checks.checkNotNullExpressionValue("Confirmation", "activity.getString(R.str…_menu_label_confirmation)");
        Checks.checkNotNullExpressionValue("Menu Plus", "activity.getString(R.str…nt_more_menu_screen_name)");
        Checks.checkNotNullExpressionValue("MenuPlus", "activity.getString(R.str…cs_event_more_menu_space)");
        Checks.checkNotNullExpressionValue("MenuPlus", "activity.getString(R.str…event_more_menu_subspace)");
        Analytics.trackEvent("Identification", "Deconnexion", "Confirmation", "Menu Plus", "MenuPlus", "MenuPlus");
    }
}
