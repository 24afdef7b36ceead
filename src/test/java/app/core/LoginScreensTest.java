package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import bankserver.BankServer;

/**
 * The login and security screens run from the launcher by taps: the security breach warning, the
 * saved user's removal, the device enrolment with its PIN, help before login and the enrolment
 * message after login.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {

    private BankServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInBank.start();
        // app singletons outlive a test: no device check, saved user or enrolment of an earlier one
        CacheUtils.removeFromCache(new EntityId("SECURITY_BREACH_DETECTION_ID"), SessionCacheStore.INSTANCE);
        PrefsStore.putValue("SAVED_USERS", new ArrayList<UserAccount>());
    }

    @After
    public void tearDown() {
        AppSettings.getInstance().clear();
        SessionManager.resetSession();
        LoginRepositoryHelper.reset();
        server.stop();
    }

    /**
     * Taps the shown button with this text (a title may repeat a button's label), leaving the
     * screens it starts to openTop.
     */
    private static void tapButton(Activity activity, String text) throws Exception {
        for (Button button : UserSteps.shown(activity, Button.class)) {
            if (text.equalsIgnoreCase(String.valueOf(button.getText()))) {
                assertTrue(text, button.isEnabled());
                button.performClick();
                UserSteps.idle(300);
                return;
            }
        }
        throw new AssertionError("no button '" + text + "': " + UserSteps.texts(activity));
    }

    /** The activity the app started last, opened; the ones it started under it are dropped. */
    private static Activity openTop() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandInBank.await(() -> Shadows.shadowOf(app).peekNextStartedActivity() != null);
        Intent top = Shadows.shadowOf(app).getNextStartedActivity();
        while (Shadows.shadowOf(app).getNextStartedActivity() != null) {
            // startActivities: the top one comes first
        }
        return UserSteps.open(top);
    }

    /** Job: on a device that fails the security check, the login screen shows the warning and no fields. */
    @Test
    public void securityBreachWarningOnTheLoginScreen() throws Exception {
        ShadowBuild.setBrand("chromium");
        ShadowBuild.setManufacturer("chromium");
        Activity login = UserSteps.launch();
        UserSteps.awaitText(login, "Votre téléphone ne présente pas les garanties de sécurité nécessaires pour utiliser");
        assertTrue(UserSteps.texts(login).contains("Alerte"));
        assertTrue(UserSteps.shown(login, EditText.class).isEmpty());
    }

    /** Job: forgetting a saved user: "Fermer" keeps it, "Supprimer" removes it. */
    @Test
    public void keepThenForgetASavedUser() throws Exception {
        UserSteps.logIn("12345678", "azerty12");
        AppSettings.disconnect(true, false);
        StandInBank.await(() -> SessionManager.getSessionInfo() == null);
        Activity login = UserSteps.launch();
        UserSteps.awaitText(login, "Mme Claire Dubois");
        UserSteps.tap(login, "Mme Claire Dubois");
        UserSteps.awaitText(login, "Ajouter un utilisateur");
        // the saved user's close icon
        login.getWindow().getDecorView().findViewById(R.id.action).performClick();
        UserSteps.awaitText(login, "Cet utilisateur ne sera plus mémorisé sur ce téléphone.");
        UserSteps.tap(login, "Fermer");
        assertEquals(1, LoginRepositoryHelper.getSavedUsers().size());
        assertTrue(UserSteps.texts(login).contains("Mme Claire Dubois"));

        login.getWindow().getDecorView().findViewById(R.id.action).performClick();
        UserSteps.awaitText(login, "Cet utilisateur ne sera plus mémorisé sur ce téléphone.");
        UserSteps.tap(login, "Supprimer");
        assertTrue(LoginRepositoryHelper.getSavedUsers().isEmpty());
        StandInBank.await(() -> UserSteps.shown(login, EditText.class).size() == 2);
        assertFalse(UserSteps.texts(login).contains("Mme Claire Dubois"));
    }

    /** Job: a saved user picked in a list longer than the screen opens his login. */
    @Test
    public void pickASavedUserInALongList() throws Exception {
        StandInBank.logIn("12345678", "azerty12");
        StandInBank.logIn("87654321", "soleil88");
        StandInBank.logIn("11223344", "tulipe59");
        AppSettings.disconnect(true, false);
        StandInBank.await(() -> SessionManager.getSessionInfo() == null);
        Activity login = UserSteps.launch();
        UserSteps.awaitText(login, "Mme Léa Moreau");
        UserSteps.tap(login, "Mme Léa Moreau");
        // the list: three users shown, "Ajouter un utilisateur" below the screen
        UserSteps.awaitText(login, "Mme Claire Dubois");
        UserSteps.tap(login, "Mme Claire Dubois");
        assertEquals("12345678", LoginRepositoryHelper.getSavedUsers().get(0).getId());
        StandInBank.await(() -> !UserSteps.texts(login).contains("Mme Léa Moreau"));
        assertTrue(UserSteps.texts(login).contains("Mme Claire Dubois"));
    }

    /**
     * Job: device enrolment after the first login: device name, code received by SMS, a 6-digit
     * PIN chosen and confirmed, then the enrolment sent and verified once its push has come.
     */
    @Test
    public void enrolThisDeviceWithASixDigitPin() throws Exception {
        Activity code = enrolmentAfterLogin("12345678", "azerty12");
        UserSteps.awaitText(code, "Code envoyé par SMS");
        UserSteps.type(code, 0, server.lastOtp("12345678"));
        tapButton(code, "Suivant");

        Activity pin = openTop();
        Intent pinRequest = pin.getIntent();
        UserSteps.awaitText(pin, "Choisissez votre code à 6 chiffres");
        UserSteps.type(pin, 0, "123456");
        ViewGroup cells = pin.getWindow().getDecorView().findViewById(R.id.pins_holder);
        assertEquals(6, cells.getChildCount());
        tapButton(pin, "Suivant");
        UserSteps.awaitText(pin, "Retour");
        assertEquals(6, ((ViewGroup) pin.getWindow().getDecorView().findViewById(R.id.pins_holder)).getChildCount());
        UserSteps.type(pin, 0, "123456");
        tapButton(pin, "Confirmez votre code");
        assertTrue(pin.isFinishing());
        // the system hands the PIN screen's result back to the code screen
        Shadows.shadowOf(code).receiveResult(pinRequest, Shadows.shadowOf(pin).getResultCode(), Shadows.shadowOf(pin).getResultIntent());

        Activity submit = UserSteps.follow(code);
        assertTrue(String.valueOf(submit), submit instanceof EnrolmentHostActivity);
        // the bank's enrolment push (logged by the server)
        enrolmentPush(server.lastRandomPush("12345678"));
        StandInBank.await(submit::isFinishing);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(submit).getResultCode());
        assertTrue(SecurityRepository.Companion.isEnrolledWithMobileConfirmation(SecurityUtils.getUniqueId()));
        JsonObject enrolment = server.state().user("12345678").getAsJsonArray("enrolments").get(0).getAsJsonObject();
        assertFalse(enrolment.get("isIncomplete").getAsBoolean());
        assertEquals(UserAccount.AuthenticationType.PASSWORD_AND_PIN_CODE, LoginRepositoryHelper.getSavedUsers().get(0).getType());
    }

    /** Job: the password login of a user whose contract is to sign gives the bank's message. */
    @Test
    public void contractToSignPasswordLoginGivesTheBanksMessage() throws Exception {
        Activity login = passwordLogin("44556677", "contrat24");
        UserSteps.awaitText(login, "Votre contrat de banque à distance est à signer.");
        assertFalse(UserSteps.texts(login).stream().anyMatch(t -> t.contains("Echec lors de la connexion")));
    }

    /**
     * Job: on an enrolled phone, a user whose contract is to sign gets "Contrat non signé" at
     * login, whose back only asks to disconnect.
     */
    @Test
    public void enrolledUserWithAContractToSignCanOnlyDisconnect() throws Exception {
        // 44556677 enrolled this phone before his contract was to sign
        server.state().user("44556677").addProperty("contractToSign", false);
        enrolledThenLoggedOut("44556677", "contrat24", "246810");
        server.state().user("44556677").addProperty("contractToSign", true);

        Activity login = savedUserLogin("M Paul Lefebvre", "contrat24");
        Activity contract = openTop();
        assertTrue(String.valueOf(contract), contract instanceof BadContractActivity);
        Activity screen = UserSteps.follow(contract);
        assertTrue(String.valueOf(screen), screen instanceof ScreenActivity);
        UserSteps.awaitText(screen, "Contrat non signé");
        screen.onBackPressed();
        UserSteps.awaitText(screen, "Voulez-vous vous déconnecter ?");
        assertFalse(screen.isFinishing());
        UserSteps.press(screen, "Oui");
        StandInBank.await(() -> SessionManager.getSessionInfo() == null);
    }

    /**
     * Job: enrolling a second phone: the list of the user's phones comes first; the enrolled
     * one's row leads to this phone's name, which replaces it, then to the code sent by SMS.
     */
    @Test
    public void secondPhoneEnrolmentShowsTheDevicesList() throws Exception {
        enrolledThenLoggedOut("12345678", "azerty12", "123456");
        // the bank's enrolment is now another phone's
        server.state().user("12345678").getAsJsonArray("enrolments").get(0).getAsJsonObject().addProperty("deviceId", "autre-telephone");
        Activity login = savedUserLogin("Mme Claire Dubois", "azerty12");
        Activity onboarding = openTop();
        UserSteps.awaitText(onboarding, "Pixel de test");
        UserSteps.press(onboarding, "Pixel de test");
        UserSteps.awaitText(onboarding, "Nommez ce téléphone");
        tapButton(onboarding, "Continuer");
        UserSteps.awaitText(openTop(), "Code envoyé par SMS");
    }

    /** Job: a user without a means of code delivery reaches the no-delivery enrolment screen. */
    @Test
    public void enrolmentWithoutCodeDelivery() throws Exception {
        Activity next = enrolmentAfterLogin("22334455", "mobile55");
        assertTrue(String.valueOf(next), next instanceof CallingAwareEnrolmentActivity);
    }

    /** Job: a user whose code delivery is delayed is told when it comes, and ends there. */
    @Test
    public void enrolmentWithADelayedCodeDelivery() throws Exception {
        assertTrue(enrolmentAfterLogin("33445566", "differe66") instanceof DeviceEnrolmentActivity);
        Activity next = openTop();
        assertTrue(String.valueOf(next), next instanceof ExitGuardActivity);
        UserSteps.awaitText(next, "votre code vous sera envoyé par SMS au 06 XX XX XX 66");
        tapButton(next, "Terminer");
        assertTrue(next.isFinishing());
    }

    /** Set-up: the user has enrolled this device and logged out; no operation waits for its confirmation at start. */
    private void enrolledThenLoggedOut(String id, String secret, String pin) throws Exception {
        StandInBank.logIn(id, secret);
        StandInBank.enrol(server, SessionManager.getSessionInfo().getUniqueId(), pin);
        AppSettings.disconnect(true, false);
        StandInBank.await(() -> SessionManager.getSessionInfo() == null);
        server.state().user(id).remove("validations");
    }

    /** From the launcher: the saved user's secret code typed and the login button tapped; the login screen. */
    private static Activity savedUserLogin(String name, String secret) throws Exception {
        Activity login = UserSteps.launch();
        UserSteps.awaitText(login, name);
        UserSteps.type(login, 0, secret);
        tapButton(login, "Se connecter");
        return login;
    }

    /**
     * From the launcher (on a phone with a saved user, through "Ajouter un utilisateur"): types the
     * identifier and secret code and taps the login button; the login screen.
     */
    private static Activity passwordLogin(String id, String secret) throws Exception {
        Activity login = UserSteps.launch();
        if (!LoginRepositoryHelper.getSavedUsers().isEmpty()) {
            UserSteps.tap(login, LoginRepositoryHelper.getSavedUsers().get(0).getUserName());
            UserSteps.tap(login, "Ajouter un utilisateur");
        }
        StandInBank.await(() -> UserSteps.shown(login, EditText.class).size() == 2);
        UserSteps.type(login, 0, id);
        UserSteps.type(login, 1, secret);
        tapButton(login, "SE CONNECTER");
        return login;
    }

    /** Logs in from the launcher and names the phone: the enrolment screen that the code delivery leads to. */
    private Activity enrolmentAfterLogin(String id, String secret) throws Exception {
        passwordLogin(id, secret);
        Activity onboarding = openTop();
        UserSteps.awaitText(onboarding, "Nommez ce téléphone");
        tapButton(onboarding, "Continuer");
        return openTop();
    }

    /** The bank's enrolment push with the value given, delivered as Firebase messaging does. */
    private static void enrolmentPush(String randomPush) {
        Bundle push = new Bundle();
        push.putString("type", "SECURITY");
        push.putString("randomPush", randomPush);
        Robolectric.buildService(SecurePushListener.class).create().get().onMessageReceived(new RemoteMessage(push));
    }

    /**
     * On the enrolment's code screen: types the code sent to the user, chooses the PIN and confirms
     * it; the screen that sends the enrolment and waits for its push.
     */
    private Activity submitEnrolment(Activity code, String id, String pin) throws Exception {
        UserSteps.type(code, 0, server.lastOtp(id));
        tapButton(code, "Suivant");
        Activity pinScreen = openTop();
        UserSteps.type(pinScreen, 0, pin);
        tapButton(pinScreen, "Suivant");
        UserSteps.type(pinScreen, 0, pin);
        tapButton(pinScreen, "Confirmez votre code");
        Shadows.shadowOf(code).receiveResult(pinScreen.getIntent(), Shadows.shadowOf(pinScreen).getResultCode(), Shadows.shadowOf(pinScreen).getResultIntent());
        return UserSteps.follow(code);
    }

    /**
     * After a login that leads to the enrolment: the phone named, the enrolment with this PIN sent
     * and its push come; the screen the app shows then.
     */
    private Activity enrolmentToHome(String id, String pin) throws Exception {
        // the login's task: the enrolment on top of the home (startActivities: the top one first)
        Application app = RuntimeEnvironment.getApplication();
        StandInBank.await(() -> Shadows.shadowOf(app).peekNextStartedActivity() != null);
        Activity onboarding = UserSteps.open(Shadows.shadowOf(app).getNextStartedActivity());
        Intent home = Shadows.shadowOf(app).getNextStartedActivity();
        tapButton(onboarding, "Continuer");
        Activity submit = submitEnrolment(openTop(), id, pin);
        enrolmentPush(server.lastRandomPush(id));
        StandInBank.await(submit::isFinishing);
        // the enrolment's screens closed: the system makes the home under them
        return UserSteps.open(home);
    }

    /**
     * Job: two users enrol this phone in turn: 12345678's enrolment stays when 11223344's is
     * verified with another value than her push's (her own enrolment is dropped).
     */
    @Test
    public void secondUserEnrolsThePhoneOfTheFirst() throws Exception {
        enrolledThenLoggedOut("12345678", "azerty12", "123456");
        Activity submit = submitEnrolment(enrolmentAfterLogin("11223344", "tulipe59"), "11223344", "246810");
        enrolmentPush(server.lastRandomPush("11223344") + "0");
        UserSteps.awaitText(submit, "La vérification de cet appareil a échoué.");
        assertEquals(0, server.state().user("11223344").getAsJsonArray("enrolments").size());
        JsonObject his = server.state().user("12345678").getAsJsonArray("enrolments").get(0).getAsJsonObject();
        assertFalse(his.get("isIncomplete").getAsBoolean());
    }

    /**
     * Job: the enrolment's push never comes: once the app's wait ends (its retry screen), the user
     * is not enrolled at the bank.
     */
    @Test
    public void enrolmentWhosePushNeverCame() throws Exception {
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        try {
            Activity submit = submitEnrolment(enrolmentAfterLogin("12345678", "azerty12"), "12345678", "123456");
            StandInBank.await(() -> server.lastRandomPush("12345678") != null);
            // the app's minute of waiting for the push passes
            clock.advanceTimeBy(61, TimeUnit.SECONDS);
            UserSteps.awaitText(submit, "La notification d'enrôlement n'a pas été reçue.");
        } finally {
            RxJavaPlugins.setComputationSchedulerHandler(null);
        }
        JsonObject enrolment = server.state().user("12345678").getAsJsonArray("enrolments").get(0).getAsJsonObject();
        assertTrue(enrolment.get("isIncomplete").getAsBoolean());
    }

    /**
     * Job: the saved user's phone is no longer enrolled at the bank: the login leads to the
     * enrolment, and the home under it has its tab bar, as after a plain login.
     */
    @Test
    public void homeAfterTheEnrolmentHasItsTabBar() throws Exception {
        enrolledThenLoggedOut("12345678", "azerty12", "123456");
        server.state().user("12345678").add("enrolments", new JsonArray());
        savedUserLogin("Mme Claire Dubois", "azerty12");
        Activity shown = enrolmentToHome("12345678", "654321");
        assertTrue(String.valueOf(shown), shown instanceof HomeActivity);
        UserSteps.awaitText(shown, "Compte de dépôt");
        List<String> tabs = new ArrayList<>();
        for (TextView label : StandInBank.views(shown.findViewById(R.id.navigation), TextView.class, new ArrayList<>())) {
            tabs.add(label.getText().toString());
        }
        assertTrue(String.valueOf(tabs), tabs.contains("Menu"));
    }

    /**
     * Job: PIN change (Menu, Mon profil, Mot de passe, Confirmation Mobile): the current PIN, the
     * new one twice, then its confirmation, whose OK closes it; the bank keeps the new PIN.
     */
    @Test
    public void pinChangeEndsOnItsConfirmation() throws Exception {
        enrolledThenLoggedOut("12345678", "azerty12", "123456");
        Activity login = UserSteps.launch();
        UserSteps.awaitText(login, "Mme Claire Dubois");
        UserSteps.type(login, 0, "azerty12");
        Activity[] home = {UserSteps.tap(login, "Se connecter")};
        StandInBank.await(() -> (home[0] = UserSteps.follow(home[0])) instanceof HomeActivity);
        Activity security = securityScreen(home[0]);
        Activity change = UserSteps.tap(security, "Changer le code de sécurité");
        UserSteps.awaitText(change, "Code de sécurité actuel");
        UserSteps.type(change, 0, "123456");
        tapButton(change, "Valider");
        Activity pin = openTop();
        UserSteps.type(pin, 0, "654321");
        tapButton(pin, "Suivant");
        UserSteps.type(pin, 0, "654321");
        tapButton(pin, "Confirmez votre code");
        Shadows.shadowOf(change).receiveResult(pin.getIntent(), Shadows.shadowOf(pin).getResultCode(), Shadows.shadowOf(pin).getResultIntent());

        Activity[] confirmation = {change};
        StandInBank.await(() -> (confirmation[0] = UserSteps.follow(confirmation[0])) instanceof ReConfirmActivity);
        UserSteps.awaitText(confirmation[0], "Votre code de sécurité a été modifié");
        assertTrue(change.isFinishing());
        UserSteps.tap(confirmation[0], "OK");
        assertTrue(confirmation[0].isFinishing());
        assertEquals("654321", server.state().user("12345678").get("pin").getAsString());
    }

    /** From the home screen: Menu, Mon profil, Mot de passe, then its Confirmation Mobile screen. */
    private static Activity securityScreen(Activity home) throws Exception {
        Activity menu = UserSteps.tap(home, "Menu");
        UserSteps.scrollDown(menu);
        Activity profile = UserSteps.tap(menu, "Mon profil");
        UserSteps.awaitText(profile, "Mme Claire Dubois");
        UserSteps.scrollDown(profile);
        UserSteps.tap(profile, "Mot de passe");
        return UserSteps.tap(profile, "Confirmation Mobile");
    }

    /**
     * Job: forgotten PIN (Confirmation Mobile, "Code de sécurité oublié ?") on a phone enrolled
     * before the mobile confirmation's V3: the form shows the user and the password field, whose
     * typed password leads to the choice of the new PIN.
     */
    @Test
    public void forgottenPinAsksThePasswordUnderTheUser() throws Exception {
        enrolledThenLoggedOut("12345678", "azerty12", "123456");
        Activity[] home = {savedUserLogin("Mme Claire Dubois", "azerty12")};
        StandInBank.await(() -> (home[0] = UserSteps.follow(home[0])) instanceof HomeActivity);
        PrefsStore.putUserValue("HAS_MIGRATE_TO_MOBILE_CONFIRMATION_V3", false, SessionManager.getSessionInfo().getUniqueId());
        Activity security = securityScreen(home[0]);
        Activity forgotten = UserSteps.tap(security, "Code de sécurité oublié ?");
        UserSteps.awaitText(forgotten, "Saisissez votre mot de passe pour définir un nouveau code de sécurité.");
        assertTrue(UserSteps.texts(forgotten).toString(), UserSteps.texts(forgotten).containsAll(List.of("MME Claire Dubois", "****5678")));
        assertEquals(1, UserSteps.shown(forgotten, EditText.class).size());
        UserSteps.type(forgotten, 0, "azerty12");
        tapButton(forgotten, "Valider");
        UserSteps.awaitText(openTop(), "Choisissez votre code à 6 chiffres");
    }

    /**
     * Job: the PIN login of an enrolled phone (reinforced login): the PIN screen says what to type,
     * and wrong PINs are counted down as at the PIN change, then the PIN disabled; the message's OK
     * leads back to the login screen, whose password login enrols the phone again with a new PIN,
     * the one of the next login.
     */
    @Test
    public void pinDisabledByWrongPinsThenEnrolledAgainLogsIn() throws Exception {
        enrolledThenLoggedOut("12345678", "azerty12", "123456");
        server.state().user("12345678").addProperty("reinforcedLogin", true);
        Activity login = savedUserLogin("Mme Claire Dubois", "azerty12");
        Activity pin = openTop();
        assertTrue(String.valueOf(pin), pin instanceof SecurityActivity);
        assertEquals("Saisissez votre code secret", String.valueOf(UserSteps.shown(pin, EditText.class).get(0).getHint()));
        for (String answer : new String[]{"Il vous reste 2 essais.", "Il vous reste 1 essai.", "Votre code PIN a été désactivé"}) {
            UserSteps.type(pin, 0, "000000");
            UserSteps.press(pin, "Valider");
            UserSteps.awaitText(pin, answer);
            UserSteps.press(pin, "OK");
        }
        assertEquals(0, server.state().user("12345678").getAsJsonArray("enrolments").size());
        Activity again = openTop();
        assertTrue(String.valueOf(again), again instanceof LogoScreenActivity);

        savedUserLogin("Mme Claire Dubois", "azerty12");
        Activity home = enrolmentToHome("12345678", "654321");
        assertTrue(String.valueOf(home), home instanceof HomeActivity);
        AppSettings.disconnect(true, false);
        StandInBank.await(() -> SessionManager.getSessionInfo() == null);
        login = savedUserLogin("Mme Claire Dubois", "azerty12");
        pin = openTop();
        UserSteps.type(pin, 0, "654321");
        UserSteps.press(pin, "Valider");
        StandInBank.await(pin::isFinishing);
        UserSteps.returnResult(login, pin);
        Activity[] screen = {login};
        StandInBank.await(() -> (screen[0] = UserSteps.follow(screen[0])) instanceof HomeActivity);
    }

    /**
     * Job: a right PIN on a phone whose enrolment the bank no longer holds gets the 1234 message at
     * once, counts no try, and its OK leads back to the login screen, whose login leads to the enrolment.
     */
    @Test
    public void pinLoginOnAPhoneNoLongerEnrolledLeadsToTheEnrolment() throws Exception {
        enrolledThenLoggedOut("12345678", "azerty12", "123456");
        server.state().user("12345678").addProperty("reinforcedLogin", true);
        // the bank no longer holds this phone's enrolment
        server.state().user("12345678").add("enrolments", new JsonArray());
        savedUserLogin("Mme Claire Dubois", "azerty12");
        Activity pin = openTop();
        UserSteps.type(pin, 0, "123456");
        UserSteps.press(pin, "Valider");
        UserSteps.awaitText(pin, "Cet appareil n'est pas enrôlé.");
        assertFalse(server.state().failedLogins.containsKey("12345678"));
        UserSteps.press(pin, "OK");
        Activity login = openTop();
        assertTrue(String.valueOf(login), login instanceof LogoScreenActivity);
        UserSteps.awaitText(login, "Mme Claire Dubois");
        UserSteps.type(login, 0, "azerty12");
        tapButton(login, "Se connecter");
        UserSteps.awaitText(openTop(), "Nommez ce téléphone");
    }

    /** Job: back on the PIN screen of a PIN login ends the session on the login screen; the home does not open. */
    @Test
    public void backOnThePinLoginScreenEndsTheSession() throws Exception {
        enrolledThenLoggedOut("12345678", "azerty12", "123456");
        server.state().user("12345678").addProperty("reinforcedLogin", true);
        Activity login = savedUserLogin("Mme Claire Dubois", "azerty12");
        Activity pin = openTop();
        assertTrue(String.valueOf(pin), pin instanceof SecurityActivity);
        pin.onBackPressed();
        assertTrue(pin.isFinishing());
        StandInBank.await(() -> SessionManager.getSessionInfo() == null);
        UserSteps.returnResult(login, pin);
        Activity shown = UserSteps.follow(login);
        assertTrue(String.valueOf(shown), shown instanceof LogoScreenActivity);
    }

    /** Job: help before login: both "Besoin d'aide ?" links open their page without a session. */
    @Test
    @Config(qualifiers = "+h1000dp")
    public void helpBeforeLogin() throws Exception {
        Activity login = UserSteps.launch();
        StandInBank.await(() -> UserSteps.shown(login, EditText.class).size() == 2);
        // the first field is named for the identifier typed in it, not for the button below
        assertEquals("Identifiant", String.valueOf(UserSteps.shown(login, EditText.class).get(0).getHint()));
        // the login form's link: the help page on the bank's site
        Activity page = UserSteps.tap(login, "Besoin d'aide ?");
        assertTrue(String.valueOf(page), page instanceof TitledFragment);
        assertEquals("Besoin d'aide ?", String.valueOf(page.getTitle()));
        android.webkit.WebView web = StandInBank.views(page.getWindow().getDecorView(), android.webkit.WebView.class, new ArrayList<>()).get(0);
        assertTrue(Shadows.shadowOf(web).getLastLoadedUrl(), Shadows.shadowOf(web).getLastLoadedUrl().startsWith(server.baseUrl() + "aide/identifiants-oublies.html"));

        // the bottom bar's link: the call-back form
        login.getWindow().getDecorView().findViewById(R.id.help_link).performClick();
        UserSteps.idle(300);
        Activity help = UserSteps.follow(login);
        assertTrue(String.valueOf(help), help instanceof HelpActivity);
        UserSteps.awaitText(help, "Numéro à rappeler");
        assertTrue(UserSteps.texts(help).contains("Aujourd'hui"));
        assertFalse(UserSteps.texts(help).stream().anyMatch(t -> t.contains("session")));

        // a call-back tomorrow (or Monday, the bank being shut on Sundays) at 10h, booked by the
        // server, ends on the confirmation screen with the server's message (the screen is tall
        // enough for the days list to show the next days)
        UserSteps.type(help, 0, "0612345678");
        UserSteps.tap(help, UserSteps.texts(help).contains("Demain") ? "Demain" : "Lundi");
        UserSteps.tap(help, "10h");
        Activity confirmation = UserSteps.tap(help, "Valider");
        assertTrue(String.valueOf(confirmation), confirmation instanceof ReConfirmActivity);
        UserSteps.awaitText(confirmation, "Votre demande de rappel est enregistrée.");
    }

    /** Job: after a login on an enrolled device, the first screen says so and offers the enrolment. */
    @Test
    public void enrolmentMessageAfterLogin() throws Exception {
        enrolledThenLoggedOut("12345678", "azerty12", "123456");

        Activity login = UserSteps.launch();
        UserSteps.awaitText(login, "Mme Claire Dubois");
        UserSteps.type(login, 0, "azerty12");
        Activity[] screen = {UserSteps.tap(login, "Se connecter")};
        StandInBank.await(() -> (screen[0] = UserSteps.follow(screen[0])) instanceof HomeActivity);
        UserSteps.awaitText(screen[0], "Votre téléphone est enrôlé");
        Activity enrolment = UserSteps.tap(screen[0], "Voir");
        assertTrue(String.valueOf(enrolment), enrolment instanceof StartupOnboardingActivity);
    }
}
