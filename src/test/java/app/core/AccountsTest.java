package app.core;

import static app.core.StandInBank.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.creatis_prod.bad.R;
import com.e_i.bad.charts.ChartPoint;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import bankserver.BankServer;
import io.reactivex.Observable;

/**
 * Accounts overview, one account's screens, operations, balance chart and RIB against the
 * stand-in bank server, through the app's own classes.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    /**
     * Web id of the deposit account that most tests use; account(CURRENT) resolves it against the
     * list the server returns.
     */
    private static final String CURRENT = "0001726290001";

    /**
     * A fresh server is started for each test and stopped after it, so tests do not share server
     * state.
     */
    private BankServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInBank.start();
        StandInBank.withPlayServices();
    }

    @After
    public void tearDown() {
        // The settings singleton is cleared so that values stored during this test do not reach
        // the next one.
        AppSettings.getInstance().clear();
        server.stop();
    }

    /** The first result of the stream that is not a loading state. */
    @SuppressWarnings("unchecked")
    static BaseResult result(Observable<? extends BaseResult> stream) throws Exception {
        // The callbacks fill holders rather than locals, because a lambda can only capture
        // effectively final variables.
        AtomicReference<BaseResult> found = new AtomicReference<>();
        AtomicReference<Throwable> failed = new AtomicReference<>();
        ((Observable<BaseResult>) stream).subscribe(r -> {
            // Only the first non-loading result is kept; later emissions are ignored once found is
            // set.
            if (!(r instanceof LoadingResult) && found.get() == null) found.set(r);
        }, failed::set);
        // Polls until a result or an error arrives; awaitText's catch relies on this wait failing
        // with an AssertionError when it times out.
        StandInBank.await(() -> found.get() != null || failed.get() != null);
        // An error signalled on the stream becomes a test failure that keeps the original
        // throwable as its cause.
        if (failed.get() != null) throw new AssertionError(failed.get());
        return found.get();
    }

    /** The response of the stream's first success (fails on an error result). */
    static Object success(Observable<? extends BaseResult> stream) throws Exception {
        BaseResult r = result(stream);
        // An error result fails the test with its return code and message; any other result is
        // cast to a success.
        if (r instanceof ReactiveStreamError) {
            ReactiveStreamError e = (ReactiveStreamError) r;
            throw new AssertionError("error " + e.getReturnCode() + " " + e.getReturnMessage(), e.getThrowable());
        }
        return ((ReactiveStreamSuccess) r).getResponse();
    }

    @SuppressWarnings("unchecked")
    static List<BankAccount> accounts() throws Exception {
        // A new repository is used on each call, so the list is fetched again every time.
        return ((AccountsResponse<BankAccount>) success(new AccountRepository().getAccountsStream().observable)).accounts;
    }

    static BankAccount account(String webid) throws Exception {
        // The first account whose web id matches is returned; if none matches, the test fails and
        // names the web id.
        for (BankAccount a : accounts()) if (webid.equals(a.webid)) return a;
        throw new AssertionError("no account " + webid);
    }

    /**
     * Depth-first walk that appends the text of each shown TextView in view order; it fills the
     * list it is given and also returns it.
     */
    static List<String> texts(View root, List<String> found) {
        if (root instanceof TextView && root.isShown()) {
            found.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts(((ViewGroup) root).getChildAt(i), found);
            }
        }
        return found;
    }

    /** Waits until the activity shows a text containing the given one. */
    static void awaitText(Activity activity, String text) throws Exception {
        try {
            // The texts are joined and searched as one string, so the wanted text may be only part
            // of a longer label; the tree is walked again on each poll.
            StandInBank.await(() -> String.join("|", texts(activity.getWindow().getDecorView(), new ArrayList<>())).contains(text));
        } catch (AssertionError e) {
            // The failure message lists what was on screen when the wait gave up.
            throw new AssertionError("'" + text + "' not in " + texts(activity.getWindow().getDecorView(), new ArrayList<>()));
        }
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void homeShowsTheAccountsAfterLogin() throws Exception {
        StandInBank.logIn("12345678", "azerty12");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // the home widget shows the user's preferred objects (partial account profile): the
        // deposit account and its cards, the credits behind its last page
        awaitText(home, "Compte de dépôt");
        awaitText(home, "Dépenses carte de");
        awaitText(home, "5132 84XX XXXX 5678");
    }

    @Test
    public void accountScreenShowsItsOperations() throws Exception {
        StandInBank.logIn("12345678", "azerty12");
        // The router picks the screen from the account; for 0001726290003 the test below asserts
        // that it targets AccountDetailActivity2.
        Intent intent = AccountActivity2.AccountRouter.createAccountIntent(context(), account(CURRENT));
        AccountActivity2 screen = Robolectric.buildActivity(AccountActivity2.class, intent).setup().get();
        awaitText(screen, "Cb Carrefour City Lille");
    }

    @Test
    public void creditAccountOpensWithItsTabs() throws Exception {
        StandInBank.logIn("12345678", "azerty12");
        Intent intent = AccountActivity2.AccountRouter.createAccountIntent(context(), account("0001726290003"));
        assertEquals(AccountDetailActivity2.class.getName(), intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(AccountDetailActivity2.class, intent).setup().get();
        awaitText(screen, "Caractéristiques");
        awaitText(screen, "Échéance Impayée");
    }

    @Test
    public void operationsComeTenAPageNewestFirst() throws Exception {
        StandInBank.logIn("12345678", "azerty12");
        BankAccount current = account(CURRENT);
        // A null pagination key asks for the first page; the second request passes back the key
        // from the first page.
        OperationsPage first = (OperationsPage) success(new AccountRepository().operationsStream(current, null).observable);
        assertEquals(10, first.operations.size());
        assertNotNull(first.paginationKey);
        assertEquals("CB CARREFOUR CITY LILLE", first.operations.get(0).getLabels().get(0));
        // Newest first: the first operation's date is no earlier than the tenth's.
        assertTrue(first.operations.get(0).getDate().getTimeInMillis() >= first.operations.get(9).getDate().getTimeInMillis());
        OperationsPage last = (OperationsPage) success(new AccountRepository().operationsStream(current, first.paginationKey).observable);
        // The last page has 8 operations and no key, so the account holds 10 + 8 = 18 operations.
        assertEquals(8, last.operations.size());
        assertNull(last.paginationKey);
        assertEquals("CB RYANAIR", last.operations.get(7).getLabels().get(0));
    }

    /** The operations of the PFM accounts found as the search screen asks for them (PfmRepository). */
    static List<? extends Operation> search(String label, Double min, Double max) throws Exception {
        // Only the last three arguments are set: the minimum amount, the maximum amount and the
        // label.
        return ((OperationsPage) success(new PfmRepository().getCategoryOperations(null, null, null, null, null, null, null,
                null, null, null, null, false, min, max, label).observable)).operations;
    }

    @Test
    public void operationsSearchedByLabelAndAmount() throws Exception {
        StandInBank.logIn("12345678", "azerty12");
        List<? extends Operation> found = search("carrefour", null, null);
        assertEquals(2, found.size());
        for (Operation t : found) assertTrue(t.getLabels().get(0).contains("CARREFOUR"));
        List<? extends Operation> ranged = search(null, 60.0, 70.0);
        assertTrue(ranged.size() > 0);
        // Bounds are checked on the absolute amount, so a debit of -65.00 falls in the 60 to 70
        // range.
        for (Operation t : ranged) assertTrue(Math.abs(t.getAmount().getAmount()) >= 60 && Math.abs(t.getAmount().getAmount()) <= 70);
    }

    @Test
    public void operationDetailShowsTheOperation() throws Exception {
        awaitText(operationDetail().get(), "Restaurants");
    }

    private ActivityController<OperationDetailActivity> operationDetail() throws Exception {
        StandInBank.logIn("12345678", "azerty12");
        // Takes the first PFM operation whose label matches "bistrot".
        PfmOperation operation = (PfmOperation) search("bistrot", null, null).get(0);
        ActivityController<OperationDetailActivity> screen = Robolectric.buildActivity(OperationDetailActivity.class,
                OperationDetailActivity.OperationDetailIntents.createIntent(context(), operation)).setup();
        // Waits for the amount in French format before returning, so callers receive a screen that
        // has loaded.
        awaitText(screen.get(), "38,50");
        return screen;
    }

    @Test
    public void typedLabelIsSavedFromTheMainThreadOnceTypingSettles() throws Exception {
        Activity screen = operationDetail().get();
        // Types into the first edit field of the detail screen.
        UserSteps.type(screen, 0, "Diner au port");
        // the debounce second passes while the main thread runs nothing: the save waits for it
        Thread.sleep(2000);
        String saved = "\"userLabel\":\"Diner au port\"";
        // After the sleep the label must not yet be in the user's server state; the save is only
        // expected once await lets the app run.
        assertFalse(server.state().user("12345678").toString().contains(saved));
        StandInBank.await(() -> server.state().user("12345678").toString().contains(saved));
    }

    @Test
    public void uncancelableDialogStaysSoWhenTheScreenIsRecreated() throws Exception {
        ActivityController<OperationDetailActivity> screen = operationDetail();
        // the app's wait dialog (BaseActivity.getNavigationModel), uncancelable as EIFragment makes it for a global loading
        LoadingDialog wait = LoadingDialog.create("Veuillez patienter…", R.layout.re_dialog_loading);
        wait.setCancelable(false);
        wait.show(screen.get().getSupportFragmentManager(), "wait");
        StandInBank.await(wait::isVisible);
        // recreate destroys and rebuilds the activity; the dialog comes back through the fragment
        // manager under the tag "wait", and its cancelable flag is then checked.
        screen.recreate();
        StandInBank.await(() -> screen.get().getSupportFragmentManager().findFragmentByTag("wait") != null);
        assertFalse(((LoadingDialog) screen.get().getSupportFragmentManager().findFragmentByTag("wait")).isCancelable());
    }

    @Test
    public void outstandingCardOperationsOfTheMonth() throws Exception {
        StandInBank.logIn("12345678", "azerty12");
        // the month of the newest card operation (two days ago in the data)
        String month = java.time.LocalDate.now().minusDays(2).format(java.time.format.DateTimeFormatter.ofPattern("yyyyMM"));
        // A card built locally with the number and amount of a card from the data; only its
        // operations are expected on the screen.
        Card card = new Card();
        card.setCardNumber("4970 10XX XXXX 1234");
        card.setAmount(new Money(-146.75, "EUR"));
        Activity screen = Robolectric.buildActivity(OutstandingOperationsActivity.class, OutstandingOperationsActivity.OutstandingOperationsCompanion
                .createIntent(context(), account(CURRENT), month, card)).setup().get();
        awaitText(screen, "Cb Carrefour City Lille");
        // only card operations
        assertTrue(!texts(screen.getWindow().getDecorView(), new ArrayList<>()).contains("Prlv Sepa Edf Clients"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void balanceChartWalksBackFromTheBalance() throws Exception {
        StandInBank.logIn("12345678", "azerty12");
        BankAccount current = account(CURRENT);
        OperationsPage page = (OperationsPage) success(new AccountRepository().operationsStream(current, null).observable);
        Intent intent = new Intent(context(), BalanceChartActivity.class)
                .putExtra("EXTRA_ACCOUNT", current).putExtra("EXTRA_OPERATIONS", new ArrayList<>(page.operations));
        BalanceChartActivity screen = Robolectric.buildActivity(BalanceChartActivity.class, intent).setup().get();
        View chart = ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(chart instanceof BalanceChart);
        // The chart's points are private, so reflection is used to read them.
        Field field = BalanceChart.class.getDeclaredField("points");
        field.setAccessible(true);
        List<ChartPoint> points = (List<ChartPoint>) field.get(chart);
        double sum = 0;
        // Summing the page's signed amounts lets the test work back from the balance: if they sum
        // to -200.00, the first point is 1523.45 + 200.00 = 1723.45.
        for (Operation t : page.operations) sum += t.getAmount().getAmount();
        // oldest point first: the balance before the page's operations; newest: today's balance
        assertEquals(1523.45 - sum, points.get(0).dayBalance.balance.getAmount(), 0.001);
        assertEquals(1523.45, points.get(points.size() - 1).dayBalance.balance.getAmount(), 0.001);
    }

    @Test
    public void ribIsShownAndSentByMail() throws Exception {
        StandInBank.logIn("12345678", "azerty12");
        Activity screen = Robolectric.buildActivity(IbanDetailActivity.class,
                IbanDetailActivity.newIntent(context(), CURRENT, "Compte de dépôt", "MME CLAIRE DUBOIS")).setup().get();
        awaitText(screen, "FR76");
        // the share sheet's mail entry opens the mail screen with the account's web id
        Activity mail = Robolectric.buildActivity(RibMailScreen.class, SingleFragmentActivity6.Companion.createIntent$default(
                context(), RibMailScreen.class, null, null, androidx.core.os.BundleKt.bundleOf(new kotlin.Pair<>("WEB_ID_EXTRA", CURRENT)))).setup().get();
        // The mail screen builds its form asynchronously, so the test waits for an edit field
        // before typing the address into the first one.
        StandInBank.await(() -> !views(mail.getWindow().getDecorView(), android.widget.EditText.class, new ArrayList<>()).isEmpty());
        views(mail.getWindow().getDecorView(), android.widget.EditText.class, new ArrayList<>()).get(0).setText("claire@example.com");
        // Clicks each enabled TextView, buttons included, whose text is exactly "Envoyer".
        for (TextView button : views(mail.getWindow().getDecorView(), TextView.class, new ArrayList<>())) {
            if ("Envoyer".contentEquals(button.getText()) && button.isEnabled()) button.performClick();
        }
        String sent = mail.getString(R.string.mail_response_sent);
        // Passes once the latest toast shows the app's "sent" message.
        StandInBank.await(() -> sent.equals(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void checkingAllOperationsRefreshesTheCachedAccounts() throws Exception {
        StandInBank.logIn("12345678", "azerty12");
        PfmRepository repository = new PfmRepository();
        // Loads the accounts into this repository's cache, which findAccount reads from.
        success(repository.getAccountStream(false, false).observable);
        BankAccount current = repository.findAccount(account(CURRENT));
        // The account must start with unchecked operations, or the drop to zero below would prove
        // nothing.
        assertTrue(current.getNotPointedOperationsCount() > 0);
        // Checks all operations of the account on the server, and the handler refreshes the cached
        // accounts from the response; success waits for this to finish.
        success(new UpdateManyRequest(CURRENT).observe().map(new RefreshAccountsHandler(repository, current)));
        // The cached copy now reports no unchecked operations.
        assertEquals(0, repository.findAccount(current).getNotPointedOperationsCount());
    }
}
