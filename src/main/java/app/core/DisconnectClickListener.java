/*
 * Handles a tap on the disconnect view by starting a session info update stream and then recording
 * one analytics event. The stream maps observeSessionInfo through SessionInfoSaver and runs
 * ClearPendingRatingAction on each mapped value, and HotStreamCache subscribes it under
 * UPDATE_SESSION_INFO_STREAM_ID. The analytics labels depend on whether the listener's activity is
 * a ProfileActivity.
 */
package app.core;

import android.app.Activity;
import android.view.View;

import io.reactivex.Observable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.observable.ObservableMap;
import kotlin.jvm.internal.Intrinsics;

final class DisconnectClickListener implements View.OnClickListener {
    private Activity activity;

    DisconnectClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        HotStreamCache hotStreamCache = HotStreamCache.INSTANCE;
        new RatingSurveyFlows();
        EntityId id = new EntityId("UPDATE_SESSION_INFO_STREAM_ID");
        Observable sessionInfo = RatingSurveyFlows.observeSessionInfo();
        Function mapper = (Function) SessionInfoSaver.INSTANCE;
        // A null SessionInfoSaver.INSTANCE fails here with a NullPointerException naming the
        // mapper, before any stream is built.
        if (mapper == null) {
            throw new NullPointerException("mapper is null");
        }
        Observable info = new ObservableMap<>(sessionInfo, mapper);
        Intrinsics.checkNotNullExpressionValue(info, "sessionInfo().map {\n    …StreamSuccess()\n        }");
        Consumer onNext = (Consumer) ClearPendingRatingAction.INSTANCE;
        Consumer onError = Functions.emptyConsumer();
        Action emptyAction = Functions.EMPTY_ACTION;
        // doOnNext runs the action on each mapped value before that value reaches subscribers.
        Observable displaySubmissionConfirmationFromUser = info.doOnNext(onNext);
        Intrinsics.checkNotNullExpressionValue(displaySubmissionConfirmationFromUser, "updateSessionInfo().doOn…romUser = true)\n        }");
        // The tracking below runs right after this call, and no branch of it depends on the
        // stream's outcome.
        HotStreamCache.subscribe(new EntryObservable(id, displaySubmissionConfirmationFromUser, false, 4), null, 6);
        // A ProfileActivity logs the Navigation click event; every other activity logs the
        // Identification event with Menu Plus labels.
        if (this.activity instanceof ProfileActivity) {
            Intrinsics.checkNotNullExpressionValue("Navigation", "activity.getString(R.str…tion_category_navigation)");
            Intrinsics.checkNotNullExpressionValue("Clic", "activity.getString(R.string.analytics_action_clic)");
            Intrinsics.checkNotNullExpressionValue("Deconnexion", "activity.getString(R.str…e_menu_action_disconnect)");
            Intrinsics.checkNotNullExpressionValue("Accueil Mon Profil", "activity.getString(R.str…screen_name_profile_home)");
            Intrinsics.checkNotNullExpressionValue("Profil", "activity.getString(R.str….analytics_space_profile)");
            Intrinsics.checkNotNullExpressionValue("Profil", "activity.getString(R.str…alytics_subspace_profile)");
            Analytics.trackEvent("Navigation", "Clic", "Deconnexion", "Accueil Mon Profil", "Profil", "Profil");
            return;
        }
        Intrinsics.checkNotNullExpressionValue("Identification", "activity.getString(R.str…_category_identification)");
        Intrinsics.checkNotNullExpressionValue("Deconnexion", "activity.getString(R.str…e_menu_action_disconnect)");
        Intrinsics.checkNotNullExpressionValue("Confirmation", "activity.getString(R.str…_menu_label_confirmation)");
        Intrinsics.checkNotNullExpressionValue("Menu Plus", "activity.getString(R.str…nt_more_menu_screen_name)");
        Intrinsics.checkNotNullExpressionValue("MenuPlus", "activity.getString(R.str…cs_event_more_menu_space)");
        Intrinsics.checkNotNullExpressionValue("MenuPlus", "activity.getString(R.str…event_more_menu_subspace)");
        Analytics.trackEvent("Identification", "Deconnexion", "Confirmation", "Menu Plus", "MenuPlus", "MenuPlus");
    }
}
