package app.core;

import static app.core.StandInBank.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import bankserver.BankServer;

/**
 * Login, saved users, session time-out and logout against the stand-in bank server, through the
 * app's own login screen and login classes.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private BankServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInBank.start();
        // installed as a signed package, as on a phone (the app's tampering probe reads it)
        Context context = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .signatures = new Signature[]{new Signature("3082")};
        // the device check is cached per session: an earlier test may have run it unsigned
        CacheUtils.removeFromCache(new EntityId("SECURITY_BREACH_DETECTION_ID"), SessionCacheStore.INSTANCE);
        // An empty saved-user list is the baseline for switchAndForgetSavedUsers, whose two logins
        // must give exactly two saved users.
        PrefsStore.putValue("SAVED_USERS", new ArrayList<UserAccount>());
    }

    @After
    public void tearDown() {
        // Settings, session and login helper state are cleared while the server still runs; the
        // server is stopped last.
        AppSettings.getInstance().clear();
        SessionManager.resetSession();
        LoginRepositoryHelper.reset();
        server.stop();
    }

    /** The login screen the app opens (LogoScreenActivity, its IdentificationFragment, LoginPasswordFragment). */
    private static Fragment loginScreen() throws Exception {
        LogoScreenActivity activity = Robolectric.buildActivity(LogoScreenActivity.class).setup().visible().get();
        // The condition is already true; the call only puts an await pass between activity setup
        // and the fragment lookup.
        StandInBank.await(() -> true);
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
    }

    /**
     * The identification fragment hosts its own child in a holder with the same id, so the lookup
     * runs on its child manager; on the login screen that child is the LoginPasswordFragment.
     */
    private static Fragment nested(Fragment identification) {
        return identification.getChildFragmentManager().findFragmentById(R.id.fragment_holder);
    }

    /** Job: log in with identifier and secret code on the login screen. */
    @Test
    public void logInOnTheLoginScreen() throws Exception {
        Fragment login = nested(loginScreen());
        assertTrue(String.valueOf(login), login instanceof LoginPasswordFragment);
        // Fields come back in the order views finds them: index 0 takes the identifier and index 1
        // the secret code.
        List<EditText> fields = views(login.getView(), EditText.class, new ArrayList<>());
        fields.get(0).setText("12345678");
        fields.get(1).setText("azerty12");
        StandInBank.await(() -> true);
        // Every TextView is scanned, but only the one with id lisa_button is checked as enabled,
        // now that both fields hold text, and then clicked.
        for (TextView view : views(login.getView(), TextView.class, new ArrayList<>())) {
            if (view.getId() == R.id.lisa_button) {
                assertTrue(view.isEnabled());
                view.performClick();
            }
        }
        StandInBank.await(() -> SessionManager.getSessionInfo() != null);
        assertEquals("MME Claire Dubois", SessionManager.getSessionInfo().getFullName());
    }

    /** A wrong secret code gives the server's error with the tries left; the last one blocks the access. */
    @Test
    public void wrongSecretCodeThenBlockedAccess() {
        ReactiveStreamError error = null;
        // The same wrong code is sent three times, and error keeps only the last result. Attempt 1
        // must return code 2 with "2 essais" left, which handleAuthError does not treat as
        // blocking. Attempt 2 is not checked. Attempt 3 must return 1030, which handleAuthError
        // does treat as blocking.
        for (int attempt = 1; attempt <= 3; attempt++) {
            BaseResult result = LoginRepositoryHelper.performLoginStatic(new LoginRepositoryHelper(), "12345678", "mauvais",
                    UserAccount.AuthenticationType.DEFAULT, AuthMode.PASSWORD, null, false, "12345678", null, null, false)
                    .observable.filter(r -> !(r instanceof LoadingResult)).blockingFirst();
            error = (ReactiveStreamError) result;
            if (attempt == 1) {
                assertEquals(2, error.getReturnCode());
                assertTrue(error.getReturnMessage(), error.getReturnMessage().contains("Il vous reste 2 essais"));
                assertFalse(LoginFragment.Companion.handleAuthError(error, null, null));
            }
        }
        assertEquals(1030, error.getReturnCode());
        assertTrue(LoginFragment.Companion.handleAuthError(error, null, null));
        assertNull(SessionManager.getSessionInfo());
    }

    /** Job: saved users: each login saves its user first; switching reorders; forgetting removes. */
    @Test
    public void switchAndForgetSavedUsers() throws Exception {
        StandInBank.logIn("12345678", "azerty12");
        StandInBank.logIn("87654321", "soleil88");
        // The later login comes first: 87654321 at index 0, 12345678 at index 1.
        List<UserAccount> saved = LoginRepositoryHelper.getSavedUsers();
        assertEquals(2, saved.size());
        assertEquals("87654321", saved.get(0).getId());
        // Moving index 1 (12345678) to the front reorders the list. The local list still holds the
        // earlier order, so saved.get(1) below is still 12345678.
        LoginRepositoryHelper.moveSavedUserToFront(saved.get(1));
        assertEquals("12345678", LoginRepositoryHelper.getSavedUsers().get(0).getId());
        AppSettings.disconnect(true, false);
        StandInBank.await(() -> SessionManager.getSessionInfo() == null);
        Fragment identification = loginScreen();
        SwitchUserFragment switchUser = new SwitchUserFragment();
        // commitNow applies the replacement at once, so the wait below already sees the
        // switch-user list.
        identification.getChildFragmentManager().beginTransaction().replace(R.id.fragment_holder, switchUser).commitNow();
        StandInBank.await(() -> switchUser.getRecyclerView().getChildCount() > 0);
        // Removing 12345678 leaves only 87654321.
        SwitchUserFragment.Companion.removeSavedUser(switchUser, saved.get(1));
        saved = LoginRepositoryHelper.getSavedUsers();
        assertEquals(1, saved.size());
        assertEquals("87654321", saved.get(0).getId());
    }

    /** Job: session time-out and logout. */
    @Test
    public void sessionTimeOutAndLogout() throws Exception {
        StandInBank.logIn("12345678", "azerty12");
        AppSettings.disconnect(true, false);
        StandInBank.await(() -> SessionManager.getSessionInfo() == null);
        assertFalse(AppSettings.isLoggedIn());
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LogoScreenActivity.class.getName(), next.getComponent().getClassName());

        StandInBank.logIn("12345678", "azerty12");
        // The server ends its sessions, so the next request gets return code 1 with a
        // SessionException, even though the app still holds a session.
        server.expireSessions();
        BaseResult result = new WatdowRequest().applyFilters().filter(r -> !(r instanceof LoadingResult)).blockingFirst();
        assertEquals(1, ((ReactiveStreamError) result).getReturnCode());
        assertTrue(((ReactiveStreamError) result).getThrowable() instanceof com.ei.webservice.exceptions.SessionException);
        // the app's own clock: past its time-out, the session is over
        AppSettings.setSessionExpiry(System.currentTimeMillis() - 1);
        assertTrue(AppSettings.isLogoutRequired());
    }
}
