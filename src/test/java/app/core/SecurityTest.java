/*
 * Exercises the app's mobile-confirmation security flows end to end against a bank server started
 * by StandInBank. Every test begins logged in as user 12345678, and that session's unique id keys
 * the enrolment, the saved preferences and the PIN logins. Repository calls return reactive
 * streams, and result turns each one into its first settled outcome. The tests then check both the
 * app's own state and what the server recorded, such as enrolments, OTPs and random pushes. Order
 * matters here: the device is enrolled before any PIN login, and a PIN key is fetched before a PIN
 * change.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.google.gson.JsonObject;

import bankserver.BankServer;

/**
 * Device enrolment, PIN login and PIN change against the stand-in bank server, through the app's
 * security classes.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityTest {

    /**
     * A fresh server for each test, started in setUp and stopped in tearDown, so no state from one
     * test's server reaches the next.
     */
    private BankServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInBank.start();
        // Logging in must come first, because the unique id read next comes from the session this
        // call opens.
        StandInBank.logIn("12345678", "azerty12");
        // app singletons outlive a test: no enrolment left on this device from an earlier one
        String uniqueId = SessionManager.getSessionInfo().getUniqueId();
        SecurityRepository.Companion.clearMobileConfirmationEnrolment(uniqueId, null, null, null);
        // Clears the migration flag so that enrolment starts out optional;
        // mandatoryEnrolmentHasNoUpArrow sets it to true to get the mandatory case.
        PrefsStore.putUserValue("HAS_MIGRATE_TO_MOBILE_CONFIRMATION_V3", false, uniqueId);
    }

    @After
    public void tearDown() {
        AppSettings.getInstance().clear();
        SessionManager.resetSession();
        LoginRepositoryHelper.reset();
        server.stop();
    }

    /**
     * Skips every LoadingResult and blocks until the first other emission, a success or an error;
     * blockingFirst throws if the stream ends with nothing else.
     */
    private static BaseResult result(io.reactivex.Observable<? extends BaseResult> stream) {
        return stream.filter(r -> !(r instanceof LoadingResult)).blockingFirst();
    }

    /** Job: device enrolment. */
    @Test
    public void enrolThisDevice() throws Exception {
        String uniqueId = SessionManager.getSessionInfo().getUniqueId();
        StandInBank.enrol(server, uniqueId, "1234");
        assertTrue(SecurityRepository.Companion.isEnrolledWithMobileConfirmation(uniqueId));
        assertEquals(UserAccount.AuthenticationType.PASSWORD_AND_PIN_CODE, LoginRepositoryHelper.getSavedUsers().get(0).getType());
        JsonObject enrolment = server.state().user("12345678").getAsJsonArray("enrolments").get(0).getAsJsonObject();
        assertEquals("Pixel de test", enrolment.get("deviceName").getAsString());
        assertFalse(enrolment.get("isIncomplete").getAsBoolean());
    }

    /** The enrolment push's randomPush is checked: another value is refused and the enrolment dropped. */
    @Test
    public void enrolmentVerifiedWithAnotherPushValueIsRefused() throws Exception {
        SecurityRepository repository = new SecurityRepository();
        // Asking for delivery options first has the server issue the OTP that lastOtp reads back
        // for the enrolment call.
        BaseResult delivery = result(repository.sendOtpDeliver("Pixel de test", null, null, null, null, null, null).observable);
        DeliveryOptions options = (DeliveryOptions) ((GenericResponse<?>) ((ReactiveStreamSuccess) delivery).getResponse()).objects;
        assertTrue(result(repository.enrolApplication$bad("", "Pixel de test", server.lastOtp("12345678"), "1234", "", options, true)) instanceof ReactiveStreamSuccess);
        String pushed = server.lastRandomPush("12345678");
        assertEquals(16, pushed.length());
        // Drops the cached existsEnrolment answer, so the next call asks the server again and its
        // status includes the enrolment just made.
        CacheUtils.removeCached(repository, new EntityId("EXISTS_ENROLMENT_CACHE_ID"));
        EnrolmentStatus status = (EnrolmentStatus) ((GenericResponse<?>) ((ReactiveStreamSuccess) result(repository.existsEnrolment().observable)).getResponse()).objects;
        // Appending "0" gives a 17-character value that cannot equal the 16-character push, so the
        // server refuses it and deletes the enrolment, leaving the count at 0.
        BaseResult refused = result(repository.verifyEnrolmentRequest$bad(SessionManager.getSessionInfo().getUniqueId(), status, pushed + "0", "1234", "token"));
        assertTrue(String.valueOf(refused), refused instanceof ReactiveStreamError);
        assertEquals(0, server.state().user("12345678").getAsJsonArray("enrolments").size());
    }

    /** PIN login once this device is enrolled (token of the derived key); a wrong PIN gives code 3. */
    private static BaseResult pinLogin(String uniqueId, String pin) {
        // pinLoginAndPinChange calls this several times in a row, so the helper is reset before
        // every attempt.
        LoginRepositoryHelper.reset();
        return result(LoginRepositoryHelper.performLoginStatic(new LoginRepositoryHelper(), "12345678", pin,
                UserAccount.AuthenticationType.PASSWORD_AND_PIN_CODE, AuthMode.PINCODE, null, false, uniqueId, null, null, false).observable);
    }

    /** Job: PIN login and PIN change. */
    @Test
    public void pinLoginAndPinChange() throws Exception {
        String uniqueId = SessionManager.getSessionInfo().getUniqueId();
        StandInBank.enrol(server, uniqueId, "1234");

        ReactiveStreamError wrong = (ReactiveStreamError) pinLogin(uniqueId, "0000");
        assertEquals(3, wrong.getReturnCode());
        assertTrue(pinLogin(uniqueId, "1234") instanceof ReactiveStreamSuccess);
        assertEquals("MME Claire Dubois", SessionManager.getSessionInfo().getFullName());

        SecurityRepository repository = new SecurityRepository();
        // initNewPinCode returns the AsymKeyInfo that changePinCodeRequest$bad needs, so it has to
        // be called before the change.
        AsymKeyInfo key = (AsymKeyInfo) ((GenericResponse<?>) ((ReactiveStreamSuccess) result(repository.initNewPinCode())).getResponse()).objects;
        BaseResult changed = result(repository.changePinCodeRequest$bad(uniqueId, "1234", "4321", key));
        assertTrue(String.valueOf(changed), changed instanceof ReactiveStreamSuccess);
        // After the change the old PIN 1234 fails with code 3, the same code a wrong PIN gave
        // earlier, while 4321 logs in.
        assertEquals(3, ((ReactiveStreamError) pinLogin(uniqueId, "1234")).getReturnCode());
        assertTrue(pinLogin(uniqueId, "4321") instanceof ReactiveStreamSuccess);
    }

    /** Job: forgotten PIN: a new PIN is set without the old one, and the next PIN login takes it. */
    @Test
    public void forgottenPin() throws Exception {
        String uniqueId = SessionManager.getSessionInfo().getUniqueId();
        StandInBank.enrol(server, uniqueId, "1234");
        SecurityRepository repository = new SecurityRepository();
        AsymKeyInfo key = (AsymKeyInfo) ((GenericResponse<?>) ((ReactiveStreamSuccess) result(repository.initNewPinCode())).getResponse()).objects;
        // Unlike a PIN change, this takes only the new PIN and the key, never the old PIN 1234,
        // which is refused afterwards.
        BaseResult changed = result(repository.forgottenPinCode$bad(uniqueId, "9876", key));
        assertTrue(String.valueOf(changed), changed instanceof ReactiveStreamSuccess);
        assertEquals(3, ((ReactiveStreamError) pinLogin(uniqueId, "1234")).getReturnCode());
        assertTrue(pinLogin(uniqueId, "9876") instanceof ReactiveStreamSuccess);
    }

    /** An enrolment that mobile confirmation makes mandatory shows no up arrow to leave it. */
    @Test
    public void mandatoryEnrolmentHasNoUpArrow() {
        PrefsStore.putUserValue("HAS_MIGRATE_TO_MOBILE_CONFIRMATION_V3", true, SessionManager.getSessionInfo().getUniqueId());
        EnrolmentSelectionPage enrolment = Robolectric.buildActivity(EnrolmentSelectionPage.class).setup().visible().get();
        // Masking the display options with DISPLAY_HOME_AS_UP yields 0 only when the up arrow is
        // off.
        assertEquals(0, enrolment.getSupportActionBar().getDisplayOptions() & androidx.appcompat.app.ActionBar.DISPLAY_HOME_AS_UP);
    }
}
