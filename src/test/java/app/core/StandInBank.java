package app.core;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import bankserver.BankServer;
import bankserver.BankState;
import io.reactivex.Observable;

/**
 * Test helper: starts the stand-in bank server (stubs/server) on a free loopback port and points
 * the app's server URL setting at it; waits for the app's background work by running the main
 * looper until a condition holds.
 */
public final class StandInBank {

    private StandInBank() {
    }

    public static BankServer start() throws Exception {
        return started(BankServer.start(0));
    }

    /** The shipped data (bankserver/bank-data.json), for a test to change before start(data). */
    public static JsonObject shippedData() throws IOException {
        try (Reader in = new InputStreamReader(BankState.class.getResourceAsStream("bank-data.json"), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    /** Starts the server on the given data, as start() does on the shipped data. */
    public static BankServer start(JsonObject data) throws Exception {
        Path file = Files.createTempFile("bank-data", ".json");
        Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
        return started(BankServer.start(0, BankState.load(file)));
    }

    private static BankServer started(BankServer server) throws Exception {
        System.setProperty("bad.server.url", server.baseUrl());
        // a new server: no session of an earlier test's server is left in the app
        AppSettings.getInstance().clear();
        // Material's snackbar queue is static: a snackbar left shown by an earlier test would hold back this one's
        ReflectionHelpers.setStaticField(Class.forName("com.google.android.material.snackbar.SnackbarManager"), "snackbarManager", null);
        return server;
    }

    /**
     * Logs in as the login screen does (LoginFragment.attemptLogin: LoginRepositoryHelper's
     * password login, then its login stream) and waits until the app holds the session.
     */
    public static void logIn(String identifier, String secretCode) throws Exception {
        String id = identifier.toUpperCase(Locale.ENGLISH);
        String uniqueId = SecretKeyManager.KeyStoreHelper.getUniqueIdForId(id);
        SessionManager.resetSession();
        LoginRepositoryHelper.reset();
        LoginRepositoryHelper repository = new LoginRepositoryHelper();
        EntryObservable login = LoginRepositoryHelper.performLoginStatic(repository, id, secretCode,
                UserAccount.AuthenticationType.DEFAULT, AuthMode.PASSWORD, null, false,
                uniqueId != null ? uniqueId : id, null, null, false);
        // the login stream goes on after the session opens (menu, enrolment check...): wait for its end
        BaseResult[] end = new BaseResult[1];
        HotStreamCache.subscribe(repository.loginStream(login.observable, AuthMode.PASSWORD),
                (entity, result) -> { if (result instanceof ReactiveStreamSuccess || result instanceof ReactiveStreamError) end[0] = result; });
        await(() -> end[0] != null && SessionManager.getSessionInfo() != null && AppSettings.isLoggedIn()
                && id.equals(SessionManager.getSessionInfo().getId()));
    }

    /**
     * The test device stands in for a phone with Play services: without them, the app's Play
     * services check (PlayServicesCheckCallbacks) ends the session on every resume.
     */
    public static void withPlayServices() {
        ArrayList<?> callbacks = ReflectionHelpers.getField(RuntimeEnvironment.getApplication(), "mActivityLifecycleCallbacks");
        callbacks.removeIf(c -> c instanceof PlayServicesCheckCallbacks);
    }

    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for the app");
    }

    /**
     * Enrols this device as the enrolment screens do (EnrolmentOtpFragment's code delivery, then
     * EnrolmentSubmitFragment's stream: enrolment, enrolment check, verification, and its result).
     * The screens' activities are not opened: without Play services (Robolectric) the app ends
     * the session of any activity that comes to the front.
     */
    public static void enrol(BankServer server, String uniqueId, String pin) {
        SecurityRepository repository = new SecurityRepository();
        BaseResult delivery = first(repository.sendOtpDeliver("Pixel de test", null, null, null, null, null, null).observable);
        DeliveryOptions options = (DeliveryOptions) ((GenericResponse<?>) ((ReactiveStreamSuccess) delivery).getResponse()).objects;
        BaseResult enrolled = first(repository.enrolApplication$bad("", "Pixel de test", server.lastOtp(SessionManager.getSessionInfo().getId()), pin, "", options, true));
        assertTrue(String.valueOf(enrolled), enrolled instanceof ReactiveStreamSuccess);
        CacheUtils.removeCached(repository, new EntityId("EXISTS_ENROLMENT_CACHE_ID"));
        BaseResult status = first(repository.existsEnrolment().observable);
        EnrolmentStatus enrolment = (EnrolmentStatus) ((GenericResponse<?>) ((ReactiveStreamSuccess) status).getResponse()).objects;
        BaseResult verified = first(repository.verifyEnrolmentRequest$bad(uniqueId, enrolment, null, pin, null));
        assertTrue(String.valueOf(verified), verified instanceof ReactiveStreamSuccess);
        SecurityRepository.Companion.flagMigratedToMobileConfirmation();
        LoginRepositoryHelper.Companion.activatePinCodeLogin();
    }

    private static BaseResult first(Observable<? extends BaseResult> stream) {
        return stream.filter(r -> !(r instanceof LoadingResult)).blockingFirst();
    }

    public static <T extends View> List<T> views(View root, Class<T> type, List<T> found) {
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                views(((ViewGroup) root).getChildAt(i), type, found);
            }
        }
        return found;
    }
}
