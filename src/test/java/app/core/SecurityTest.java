package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;

import bankserver.BankServer;

/**
 * Device enrolment, PIN login, PIN change and confirmation of operations against the stand-in
 * bank server, through the app's security classes.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityTest {

    private BankServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInBank.start();
        StandInBank.logIn("12345678", "azerty12");
        // app singletons outlive a test: no enrolment left on this device from an earlier one
        String uniqueId = SessionManager.getSessionInfo().getUniqueId();
        SecurityRepository.Companion.clearMobileConfirmationEnrolment(uniqueId, null, null, null);
        PrefsStore.putUserValue("HAS_MIGRATE_TO_MOBILE_CONFIRMATION_V3", false, uniqueId);
    }

    @After
    public void tearDown() {
        AppSettings.getInstance().clear();
        LoginRepositoryHelper.reset();
        server.stop();
    }

    private static BaseResult result(io.reactivex.Observable<? extends BaseResult> stream) {
        return stream.filter(r -> !(r instanceof LoadingResult)).blockingFirst();
    }

    /** Enrols this device as the enrolment screens do: code delivery, then EnrolmentHostActivity. */
    private void enrol(String pin) throws Exception {
        BaseResult delivery = result(new SecurityRepository().sendOtpDeliver("Pixel de test", null, null, null, null, null, null).observable);
        Object options = ((ReactiveStreamSuccess) delivery).getResponse();
        options = ((GenericResponse<?>) options).objects;
        // the bundle the PIN screen (SecurityProcessActivity) hands back to SecurityFormFragment2
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putString("device_name_extra", "Pixel de test");
        bundle.putBoolean("extra_is_device_by_default", true);
        bundle.putString("extra_enrolment_for_user_to_replace", "");
        bundle.putString("extra_otp_input", server.lastOtp("12345678"));
        bundle.putSerializable("extra_otp_delivering_result", (java.io.Serializable) options);
        bundle.putString("EXTRA_PIN_CODE", pin);
        bundle.putBoolean("extra_no_random_push", true);
        Intent intent = SingleFragmentActivity6.Companion.createIntent(RuntimeEnvironment.getApplication(), EnrolmentHostActivity.class, null, null, bundle);
        Activity activity = Robolectric.buildActivity(EnrolmentHostActivity.class, intent).setup().get();
        StandInBank.await(activity::isFinishing);
    }


    /** Job: device enrolment. */
    @Test
    public void enrolThisDevice() throws Exception {
        String uniqueId = SessionManager.getSessionInfo().getUniqueId();
        enrol("1234");
        assertTrue(SecurityUtils.hasStoredKey(uniqueId));
        JsonObject enrolment = server.state().user("12345678").getAsJsonArray("enrolments").get(0).getAsJsonObject();
        assertEquals("Pixel de test", enrolment.get("deviceName").getAsString());
        assertFalse(enrolment.get("isIncomplete").getAsBoolean());
    }

    /** PIN login once this device is enrolled (token of the derived key); a wrong PIN gives code 3. */
    private static BaseResult pinLogin(String uniqueId, String pin) {
        LoginRepositoryHelper.reset();
        return result(LoginRepositoryHelper.performLoginStatic(new LoginRepositoryHelper(), "12345678", pin,
                UserAccount.AuthenticationType.PASSWORD_AND_PIN_CODE, AuthMode.PINCODE, null, false, uniqueId, null, null, false).observable);
    }

    /** Job: PIN login and PIN change. */
    @Test
    public void pinLoginAndPinChange() throws Exception {
        String uniqueId = SessionManager.getSessionInfo().getUniqueId();
        enrol("1234");
        // what EnrolmentSubmitFragment's result does once the enrolment is verified, in a session
        StandInBank.logIn("12345678", "azerty12");
        SecurityRepository.Companion.flagMigratedToMobileConfirmation();
        LoginRepositoryHelper.Companion.activatePinCodeLogin();

        ReactiveStreamError wrong = (ReactiveStreamError) pinLogin(uniqueId, "0000");
        assertEquals(3, wrong.getReturnCode());
        assertTrue(pinLogin(uniqueId, "1234") instanceof ReactiveStreamSuccess);
        assertEquals("MME Claire Dubois", SessionManager.getSessionInfo().getFullName());

        SecurityRepository repository = new SecurityRepository();
        AsymKeyInfo key = (AsymKeyInfo) ((GenericResponse<?>) ((ReactiveStreamSuccess) result(repository.initNewPinCode())).getResponse()).objects;
        BaseResult changed = result(repository.changePinCodeRequest$bad(uniqueId, "1234", "4321", key));
        assertTrue(String.valueOf(changed), changed instanceof ReactiveStreamSuccess);
        assertEquals(3, ((ReactiveStreamError) pinLogin(uniqueId, "1234")).getReturnCode());
        assertTrue(pinLogin(uniqueId, "4321") instanceof ReactiveStreamSuccess);
    }
}
