package app.core;

import static app.core.StandInBank.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import bankserver.BankServer;

/**
 * Secure confirmation of an operation on the enrolled device and in-app transactions against the
 * stand-in bank server.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfirmationTest {

    private BankServer server;
    private String uniqueId;

    @Before
    public void setUp() throws Exception {
        server = StandInBank.start();
        StandInBank.withPlayServices();
        StandInBank.logIn("12345678", "azerty12");
        uniqueId = SessionManager.getSessionInfo().getUniqueId();
        SecurityRepository.Companion.clearMobileConfirmationEnrolment(uniqueId, null, null, null);
        PrefsStore.putUserValue("HAS_MIGRATE_TO_MOBILE_CONFIRMATION_V3", false, uniqueId);
        StandInBank.enrol(server, uniqueId, "123456");
        // the app's cache outlives a test: the home screen looks for operations again
        new SecurityRepository().setTransactionsChecked(false);
    }

    @After
    public void tearDown() {
        AppSettings.getInstance().clear();
        SessionManager.resetSession();
        LoginRepositoryHelper.reset();
        server.stop();
    }

    private static BaseResult result(io.reactivex.Observable<? extends BaseResult> stream) {
        return stream.filter(r -> !(r instanceof LoadingResult)).blockingFirst();
    }

    /** The operations awaiting confirmation, as TransactionCheckFragment searches them. */
    private TransactionDetails pending() {
        BaseResult found = result(new SecurityRepository().searchTransactions(true, uniqueId, null, true).observable);
        assertTrue(String.valueOf(found), found instanceof ReactiveStreamSuccess);
        LinkedTransactions transactions = ((EnrolmentResponse) ((ReactiveStreamSuccess) found).getResponse()).objects;
        return transactions.getTransactions().isEmpty() ? null : transactions.getTransactions().get(0);
    }

    private static List<TextView> texts(Activity screen) {
        return views(screen.getWindow().getDecorView(), TextView.class, new ArrayList<>());
    }

    private static void awaitText(Activity screen, String text) throws Exception {
        StandInBank.await(() -> texts(screen).stream().anyMatch(v -> v.getText().toString().contains(text)));
    }

    private static void click(Activity screen, String label) throws Exception {
        awaitText(screen, label);
        texts(screen).stream().filter(v -> v instanceof Button && label.contentEquals(v.getText())).findFirst().get().performClick();
        StandInBank.await(() -> true);
    }

    /** The next screen of that class that the activity starts. */
    private static Intent awaitStarted(Activity from, Class<?> type) throws Exception {
        Intent[] found = new Intent[1];
        StandInBank.await(() -> {
            for (Intent i; (i = Shadows.shadowOf(from).getNextStartedActivity()) != null; ) {
                if (type.getName().equals(i.getComponent().getClassName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * The PIN screen that the confirmation screen opens (SecurityActivity with SecurityFragment):
     * types the code and validates; gives the finished screen.
     */
    private static Activity confirmWithPin(Intent pinScreen, String pin) throws Exception {
        Activity screen = Robolectric.buildActivity(SecurityActivity.class, pinScreen).setup().get();
        awaitText(screen, "Valider");
        views(screen.getWindow().getDecorView(), EditText.class, new ArrayList<>()).get(0).setText(pin);
        click(screen, "Valider");
        StandInBank.await(screen::isFinishing);
        return screen;
    }

    /**
     * Job: an operation that the server holds for strong authentication is found when the home
     * screen opens on the enrolled device (TransactionLookupHandler), shown (TransactionActivity),
     * confirmed with the PIN (SecurityActivity), and the server books it.
     */
    @Test
    public void confirmAnOperationWithThePin() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Intent found = awaitStarted(home, TransactionActivity.class);
        Activity confirmation = Robolectric.buildActivity(TransactionActivity.class, found).setup().get();
        awaitText(confirmation, "FNAC.COM");
        click(confirmation, "Confirmez votre code");
        org.robolectric.shadows.ShadowActivity.IntentForResult pinScreen = Shadows.shadowOf(confirmation).getNextStartedActivityForResult();
        Activity pin = confirmWithPin(pinScreen.intent, "123456");
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(pin).getResultCode());
        assertEquals(0, server.state().user("12345678").getAsJsonArray("validations").size());
        assertTrue(operations("0001726290001").contains("CB FNAC.COM PARIS"));
        Shadows.shadowOf(confirmation).receiveResult(pinScreen.intent, Activity.RESULT_OK, Shadows.shadowOf(pin).getResultIntent());
        assertTrue(confirmation.isFinishing());
    }

    /**
     * Job: reporting an operation as fraud. The confirmation screen of an operation found at the
     * home screen offers the "report fraud" link; once confirmed in its dialog, the in-app
     * transaction screen (InAppTransactionScreen, FraudReportFragment) sends the report without
     * the PIN, the server drops the operation and blocks the contract, and the app shows that the
     * report was taken (ReConfirmActivity), whose OK opens the blocked contract's confirmation,
     * whose OK logs the user out to the login screen; the next login gets the fraud block's own
     * message.
     */
    @Test
    @Config(shadows = PhoneBack.class)
    public void reportAnOperationAsFraud() throws Exception {
        UserSteps.signedInstall();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Activity confirmation = Robolectric.buildActivity(TransactionActivity.class, awaitStarted(home, TransactionActivity.class)).setup().get();
        awaitText(confirmation, "Signaler une opération frauduleuse");
        View link = texts(confirmation).stream().filter(v -> v.getText().toString().equals("Signaler une opération frauduleuse")).findFirst().get();
        while (!link.hasOnClickListeners()) link = (View) link.getParent();
        link.performClick();
        StandInBank.await(() -> true);
        androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment) ((androidx.fragment.app.FragmentActivity) confirmation)
                .getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof androidx.fragment.app.DialogFragment).findFirst().get();
        views(dialog.getDialog().getWindow().getDecorView(), Button.class, new ArrayList<>()).stream()
                .filter(b -> "Signaler".contentEquals(b.getText())).findFirst().get().performClick();
        Activity reporting = Robolectric.buildActivity(InAppTransactionScreen.class, awaitStarted(confirmation, InAppTransactionScreen.class)).setup().get();
        Activity reported = Robolectric.buildActivity(ReConfirmActivity.class, awaitStarted(reporting, ReConfirmActivity.class)).setup().get();
        assertTrue(confirmation.isFinishing() && reporting.isFinishing());
        assertEquals("VAL0001", server.state().user("12345678").getAsJsonArray("fraudReports").get(0).getAsJsonObject().get("id").getAsString());
        assertEquals(0, server.state().user("12345678").getAsJsonArray("validations").size());
        assertTrue(server.state().user("12345678").get("blocked").getAsBoolean());
        assertFalse(operations("0001726290001").contains("CB FNAC.COM PARIS"));
        awaitText(reported, "Opération signalée");
        // its OK leads on to the confirmation of the blocked contract (FraudStream)
        texts(reported).stream().filter(v -> "OK".contentEquals(v.getText())).findFirst().get().performClick();
        Activity blocked = Robolectric.buildActivity(SingleFragmentActivity6.class, awaitStarted(reported, SingleFragmentActivity6.class)).setup().get();
        androidx.fragment.app.Fragment detail = ((androidx.fragment.app.FragmentActivity) blocked).getSupportFragmentManager().getFragments().get(0);
        assertTrue(String.valueOf(detail), detail instanceof SecurityDetailFragment && detail.requireArguments().getBoolean("EXTRA_IS_USER_BLOCKED"));
        // it tells the user the access is blocked; its OK logs the blocked user out to the login screen
        awaitText(blocked, "Votre accès est bloqué. Contactez votre conseiller.");
        PrefsStore.putValue("SAVED_USERS", new ArrayList<UserAccount>());
        click(blocked, "OK");
        assertFalse(AppSettings.isLoggedIn());
        // the next login is refused with the block's own message
        Activity login = UserSteps.follow(blocked);
        StandInBank.await(() -> UserSteps.shown(login, EditText.class).size() >= 2);
        UserSteps.type(login, 0, "12345678");
        UserSteps.type(login, 1, "azerty12");
        UserSteps.awaitText(UserSteps.tap(login, "SE CONNECTER"), "suite au signalement d'une opération frauduleuse");
    }

    /**
     * Back as on a phone: Activity.onBackPressed ends in the activity's own finish() (which
     * ReConfirmActivity overrides to start its next screen); Robolectric's shadow only marks the
     * activity finished.
     */
    @Implements(Activity.class)
    public static class PhoneBack extends org.robolectric.shadows.ShadowActivity {
        @RealObject
        private Activity activity;

        @Implementation
        protected void onBackPressed() {
            activity.finish();
        }
    }

    /**
     * A report that the server refuses (the operation is no longer held) shows the server's
     * message on the in-app transaction screen; its action closes the screen (FinishOnDismiss)
     * and the contract stays open.
     */
    @Test
    public void refusedFraudReportClosesTheScreen() throws Exception {
        TransactionDetails transaction = pending();
        server.state().user("12345678").getAsJsonArray("validations").remove(0);
        android.os.Bundle arguments = new android.os.Bundle();
        arguments.putSerializable("EXTRA_TRANSACTION", transaction);
        arguments.putString("EXTRA_UNIQUE_ID", uniqueId);
        Activity reporting = Robolectric.buildActivity(InAppTransactionScreen.class, SingleFragmentActivity6.Companion.createIntent(
                RuntimeEnvironment.getApplication(), InAppTransactionScreen.class, null, null, arguments)).setup().get();
        awaitText(reporting, "Aucune opération à valider de ce numéro.");
        reporting.findViewById(com.creatis_prod.bad.R.id.action_view).performClick();
        StandInBank.await(reporting::isFinishing);
        assertFalse(server.state().user("12345678").get("blocked").getAsBoolean());
    }

    /** The operation labels of an account that the server holds. */
    private String operations(String webid) {
        for (com.google.gson.JsonElement account : server.state().user("12345678").getAsJsonArray("accounts")) {
            if (webid.equals(account.getAsJsonObject().get("webid").getAsString())) {
                return account.getAsJsonObject().getAsJsonArray("operations").toString();
            }
        }
        return "";
    }

    /**
     * Job: an in-app transaction. A SPID page's secure_inapp link opens WebTransactionScreen, whose
     * securing request makes the server hold the operation; the confirmation screen shows it, the
     * PIN confirms it on the enrolled device and the server books it.
     */
    @Test
    public void confirmAnInAppTransaction() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        SpidLink link = new SpidLink("secure_inapp://url=sosd/SecureInApp.html&label=Virement%20vers%20Livret%20A&amount=-25.00&webid=0001726290001",
                SpidLink.LinkType.NATIVE);
        Intent intent = DeepLinkDestination.Companion.buildIntent(RuntimeEnvironment.getApplication(), link, null);
        assertEquals(WebTransactionScreen.class.getName(), intent.getComponent().getClassName());
        Activity securing = Robolectric.buildActivity(WebTransactionScreen.class, intent).setup().get();
        Activity confirmation = Robolectric.buildActivity(TransactionActivity.class, awaitStarted(securing, TransactionActivity.class)).setup().get();
        awaitText(confirmation, "25,00");
        click(confirmation, "Confirmez votre code");
        org.robolectric.shadows.ShadowActivity.IntentForResult pinScreen = Shadows.shadowOf(confirmation).getNextStartedActivityForResult();
        Activity pin = confirmWithPin(pinScreen.intent, "123456");
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(pin).getResultCode());
        assertTrue(operations("0001726290001").contains("Virement vers Livret A"));
    }

    /**
     * The confirmation's error paths: a wrong PIN gives code 3 (the app's wrong PIN error) and
     * leaves the operation pending; refusing it (no PIN, CANCEL) drops it without booking it.
     */
    @Test
    public void wrongPinAndRefusal() throws Exception {
        TransactionDetails transaction = pending();
        SecurityRepository repository = new SecurityRepository();
        BaseResult wrong = result(repository.processTransactionFlow(TransactionProcess.WEB, null, null, true, "0000",
                uniqueId, transaction, AuthMode.PINCODE).getObservable());
        assertEquals(3, ((ReactiveStreamError) wrong).getReturnCode());
        assertEquals(transaction.getTransactionId(), pending().getTransactionId());
        BaseResult refused = result(repository.processTransactionFlow(TransactionProcess.WEB, null, null, false, null,
                uniqueId, transaction, AuthMode.PINCODE).getObservable());
        assertTrue(String.valueOf(refused), refused instanceof ReactiveStreamSuccess);
        assertNull(pending());
        assertFalse(operations("0001726290001").contains("CB FNAC.COM PARIS"));
    }

    /**
     * An in-app transaction needs a device that the server holds as enrolled: the enrolment check
     * comes first and gives code 2000 (PaymentStream's error case), with no operation held.
     */
    @Test
    public void inAppTransactionNeedsAnEnrolledDevice() throws Exception {
        server.state().user("12345678").getAsJsonArray("enrolments").remove(0);
        CacheUtils.removeCached(new SecurityRepository(), new EntityId("EXISTS_ENROLMENT_CACHE_ID"));
        java.util.HashMap<String, Object> parameters = new java.util.HashMap<>();
        parameters.put("url", "sosd/SecureInApp.html");
        parameters.put("label", "Virement vers Livret A");
        BaseResult refused = result(new SecurityRepository().requestInAppTransaction(RuntimeEnvironment.getApplication(), parameters).getObservable());
        assertEquals(2000, ((ReactiveStreamError) refused).getReturnCode());
        assertEquals(1, server.state().user("12345678").getAsJsonArray("validations").size());
    }
}
