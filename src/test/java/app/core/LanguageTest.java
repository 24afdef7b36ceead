package app.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Message;
import android.os.Messenger;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.HashSet;
import java.util.Set;

import bankserver.BankServer;

/**
 * The chosen language, the push token and the update prompt, from the launcher against the
 * stand-in bank server. The language and notification settings are not reached by taps from the
 * home screen yet: after the login by taps they are opened as the settings host opens them.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    private BankServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInBank.start();
    }

    @After
    public void tearDown() {
        AppSettings.getInstance().clear();
        server.stop();
        // the next test is a new install: the app's preferences, which its statics keep from one
        // test to the next, hold no saved user nor chosen language
        PrefsStore.getDefaultPreferences().edit().clear().commit();
        PrefsStore.getStore().cache.clear();
        FirebaseInstanceId.clearInstancesForTest();
        FirebaseApp.clearInstancesForTest();
    }

    /** Job: choosing English restarts the app on a login screen in English. */
    @Test
    public void chosenLanguageTakesEffect() throws Exception {
        Activity home = UserSteps.logIn("12345678", "azerty12");
        Activity languages = UserSteps.open(SingleFragmentActivity5.IntentFactory.createIntent(home, LanguageSettingsFragment.class));
        UserSteps.awaitText(languages, "English");
        UserSteps.tap(languages, "English");
        Activity login = UserSteps.tap(languages, "OK");
        UserSteps.awaitText(login, "Need help?");
        UserSteps.byText(login, "Log in");
        assertFalse(UserSteps.texts(login).contains("Se connecter"));
    }

    /**
     * Job: push registration, with the token that Firebase asks of Play services. Android starts
     * the manifest's FirebaseInitProvider with the app (Robolectric does not, for tests); the
     * test stands in for Play services' instance-ID service, which answers the token request.
     */
    @Test
    public void pushRegistrationGetsItsTokenThroughFirebase() throws Exception {
        withFirebase();
        Activity home = UserSteps.logIn("12345678", "azerty12");
        Activity settings = UserSteps.open(SingleFragmentActivity5.IntentFactory.createIntent(home, NotificationSettingsFragment.class));
        Set<String> answered = new HashSet<>();
        StandInBank.await(() -> {
            answerTokenRequests(answered);
            return UserSteps.texts(settings).contains("Solde de mes comptes");
        });
    }

    /**
     * Job: a page that offers push notifications (the settings page's "Offres et actualités par
     * notification"): the push information of its answer opens the subscription screen with the
     * offer's texts; accepted, the subscription goes with Firebase's token, and the link chosen by
     * the result shows the notifications on.
     */
    @Test
    public void pushOfferIsAnsweredSentAndFollowed() throws Exception {
        withFirebase();
        PrefsStore.putValue("SAVED_USERS", new java.util.ArrayList<UserAccount>());
        Activity[] screens = pushOffer(UserSteps.logIn("12345678", "azerty12"));
        Activity enrol = screens[0], information = screens[1], offer = screens[2];
        UserSteps.press(offer, "Activer");
        awaitSubscriptionSent(offer);
        assertTrue(server.state().user("12345678").getAsJsonObject("pushPreferences").get("news").getAsBoolean());
        UserSteps.returnResult(information, offer);
        UserSteps.returnResult(enrol, information);
        UserSteps.awaitText(UserSteps.openNext(), "Notifications « Offres et actualités » : activées.");
    }

    /**
     * Job: the push offer on a phone whose notifications are already on (the push token that an
     * earlier subscription kept): "Activer" asks its confirmation, which sends the subscription.
     */
    @Test
    public void pushOfferAlreadySubscribedAsksItsConfirmation() throws Exception {
        withFirebase();
        PrefsStore.putValue("SAVED_USERS", new java.util.ArrayList<UserAccount>());
        Activity home = UserSteps.logIn("12345678", "azerty12");
        UserPreferences.putForUser("PUSH_TOKEN_NOMO", "fcm-token-0002", SessionManager.getSessionInfo().getUniqueId());
        Activity offer = pushOffer(home)[2];
        UserSteps.press(offer, "Activer");
        UserSteps.awaitText(offer, "Les notifications sont déjà activées sur ce téléphone.");
        UserSteps.press(offer, "Valider");
        awaitSubscriptionSent(offer);
        assertTrue(server.state().user("12345678").getAsJsonObject("pushPreferences").get("news").getAsBoolean());
    }

    /**
     * From the home screen by taps: settings, "Offres et actualités par notification"; the screens
     * it opens, the subscription screen last.
     */
    private static Activity[] pushOffer(Activity home) throws Exception {
        Activity menu = UserSteps.tap(home, "Menu");
        UserSteps.scrollDown(menu);
        Activity[] settings = {UserSteps.tap(menu, "Paramètres")};
        StandInBank.await(() -> UserSteps.texts(settings[0] = UserSteps.follow(settings[0])).contains("Offres et actualités par notification"));
        UserSteps.press(settings[0], "Offres et actualités par notification");
        Activity enrol = UserSteps.openNext();
        Activity information = UserSteps.openForResult(enrol);
        Activity offer = UserSteps.openForResult(information);
        UserSteps.awaitText(offer, "Recevez nos offres et actualités par notification sur ce téléphone.");
        return new Activity[]{enrol, information, offer};
    }

    /**
     * A phone with Play services: Android starts the manifest's FirebaseInitProvider with the app
     * (Robolectric does not, for tests).
     */
    private static void withFirebase() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        playServices.versionCode = 11000000;
        playServices.requestedPermissions = new String[]{"com.google.android.c2dm.permission.SEND"};
        playServices.requestedPermissionsFlags = new int[]{PackageInfo.REQUESTED_PERMISSION_GRANTED};
        playServices.applicationInfo = new ApplicationInfo();
        playServices.applicationInfo.packageName = playServices.packageName;
        Shadows.shadowOf(app.getPackageManager()).installPackage(playServices);
        ResolveInfo receiver = new ResolveInfo();
        receiver.activityInfo = new ActivityInfo();
        receiver.activityInfo.packageName = playServices.packageName;
        receiver.activityInfo.name = "com.google.android.gms.gcm.GcmReceiver";
        Shadows.shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent("com.google.iid.TOKEN_REQUEST").setPackage(playServices.packageName), receiver);
        Robolectric.buildContentProvider(FirebaseInitProvider.class).create();
    }

    /** Waits for the push offer's subscription to be sent (Firebase's token requests answered) and the offer closed. */
    private static void awaitSubscriptionSent(Activity offer) throws Exception {
        Set<String> answered = new HashSet<>();
        StandInBank.await(() -> {
            answerTokenRequests(answered);
            return offer.isFinishing();
        });
    }

    /** Answers Firebase's token requests as Play services' instance-ID service does. */
    private static void answerTokenRequests(Set<String> answered) throws Exception {
        for (Intent request : Shadows.shadowOf((Application) RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            String id = request.getStringExtra("kid");
            if ("com.google.iid.TOKEN_REQUEST".equals(request.getAction()) && answered.add(id)) {
                Message answer = Message.obtain();
                answer.obj = new Intent("com.google.android.c2dm.intent.REGISTRATION")
                        .putExtra("registration_id", id.replace("(?:", "") + "fcm-token-0002");
                ((Messenger) request.getParcelableExtra("google.messenger")).send(answer);
            }
        }
    }

    /** Job: the update prompt after the login of the user whose menu switches the version check on. */
    @Test
    public void updatePromptAfterLogin() throws Exception {
        UserSteps.logIn("87654321", "soleil88");
        Activity update = ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).stream()
                .filter(a -> a instanceof AppUpdateActivity).findFirst().orElseThrow(AssertionError::new);
        UserSteps.awaitText(update, "La version 9.12.0 de l'application est disponible.");
        UserSteps.byText(update, "Mettre à jour");
    }
}
