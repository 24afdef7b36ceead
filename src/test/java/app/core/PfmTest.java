/*
 * Drives the personal-finance screens under Robolectric against a BankServer that setUp starts
 * fresh for each test. Each test logs in through StandInBank and starts activities from the
 * intents the app itself sends. Helpers walk the view tree to read the texts on screen, find a
 * view by its exact text, and click it or its nearest clickable parent. next() takes the intent
 * the last screen started and builds that activity. Every controller goes into screens, so
 * tearDown can destroy them in reverse order. Assertions read either what a screen shows or the
 * server's JSON state, locked on server.state().
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import bankserver.BankServer;

/**
 * Personal finance (PFM) against the stand-in bank server: the PFM screens started as the app
 * starts them (the "Mon analyse" overview and the screens its entries open), on the app's own
 * repository, parsers and models.
 */
@RunWith(RobolectricTestRunner.class)
public class PfmTest {

    /**
     * Replaced by spendingStatsWithTheirChart with a server started on edited data; tearDown stops
     * whichever server the field holds at that point.
     */
    private BankServer server;
    /**
     * Kept in start order so tearDown can walk it backwards.
     */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server, so changes a test makes to the bank's data never reach
        // the next test.
        server = StandInBank.start();
        StandInBank.withPlayServices();
    }

    @After
    public void tearDown() {
        // Closing the screens closes their PFM streams, which would otherwise replay to the next test.
        for (int i = screens.size() - 1; i >= 0; i--) {
            // Walking backwards destroys a screen opened from another before its opener. The
            // pause, stop, destroy order follows the activity lifecycle.
            screens.get(i).pause().stop().destroy();
        }
        // Stored app settings are cleared so the next test does not start with this test's session
        // or preferences.
        AppSettings.getInstance().clear();
        server.stop();
    }

    /**
     * Depth-first walk. A view that is not VISIBLE is skipped together with its whole subtree.
     * Each non-empty TextView adds its text followed by '|', so a row showing "Loyer" then
     * "-650,00 €" yields "Loyer|-650,00 €|", which the tests match as a substring.
     */
    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The texts the screen shows, one per visible text view. */
    private static String shown(Activity activity) {
        // Lets the screen draw its next frames (layout passes wait for the frame clock).
        org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        StringBuilder out = new StringBuilder();
        texts(activity.getWindow().getDecorView(), out);
        // French number formatting puts non-breaking or narrow no-break spaces into amounts.
        // Turning them into plain spaces lets expected strings such as "-650,00 €" be written with
        // ordinary spaces.
        return out.toString().replace('\u00a0', ' ').replace('\u202f', ' ');
    }

    /** Waits until the screen shows the text, and returns all it shows. */
    private static String awaitText(Activity activity, String text) throws Exception {
        try {
            // When the wait fails, the error is rethrown naming the missing text and everything
            // the screen does show.
            StandInBank.await(() -> shown(activity).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("no " + text + " in " + shown(activity));
        }
        // Read again after the wait, so callers get the whole screen, including frames drawn after
        // the condition first held.
        return shown(activity);
    }

    private static View viewWithText(View view, String text) {
        // Matches the whole text exactly (contentEquals, not contains) and needs only the matched
        // view itself to be VISIBLE. Unlike texts(), the walk still descends into hidden groups.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.getVisibility() == View.VISIBLE) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the text (or the clickable row holding it). */
    private static void click(Activity activity, String text) {
        View view = viewWithText(activity.getWindow().getDecorView(), text);
        // Climbs from the label to its first clickable ancestor, since a row often takes the click
        // while its label does not. The climb stops at the root, whose parent is not a View.
        while (view != null && !view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        // Fails both when no view carries the text and when performClick reports that nothing
        // handled the click.
        assertTrue("no " + text, view != null && view.performClick());
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) throws Exception {
        // setup() runs create, start and resume; visible() attaches the window so the decor view
        // holds drawn children for the text helpers.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup().visible();
        // Registered before any wait, so tearDown closes the screen even when a later step fails.
        screens.add(controller);
        StandInBank.await(() -> true);
        return controller.get();
    }

    /** Starts the screen the last action of this screen asked for. */
    private Activity next(Activity from) throws Exception {
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // intent is used once. With no started intent it returns null, and the lines after it then
        // throw a NullPointerException.
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return start(type, next);
    }

    /** The "Mon analyse" screen once the PFM status is read. */
    private PfmOverviewActivity overview() throws Exception {
        return start(PfmOverviewActivity.class, new Intent(RuntimeEnvironment.getApplication(), PfmOverviewActivity.class));
    }

    /** The overview with its entries shown (the PFM is on). */
    private PfmOverviewActivity overviewOn() throws Exception {
        PfmOverviewActivity screen = overview();
        // The entries group turns VISIBLE only for a user whose PFM is on. For user 87654321,
        // optInTurnsThePfmOn shows it staying GONE until opt-in.
        StandInBank.await(() -> screen.findViewById(R.id.pfm_overview_entries).getVisibility() == View.VISIBLE);
        return screen;
    }

    /** The rules list, opened from the overview. */
    private Activity rulesList() throws Exception {
        // User 12345678's server data holds the two rules whose rows the list shows, starting with
        // Carrefour.
        StandInBank.logIn("12345678", "azerty12");
        PfmOverviewActivity overview = overviewOn();
        click(overview, "Gestion des règles");
        Activity rules = next(overview);
        awaitText(rules, "Carrefour");
        return rules;
    }

    /** Clicks a button of the dialog on screen. */
    private static void clickInDialog(String text) throws Exception {
        // Waits for any dialog, then searches only the latest dialog's window. This keeps a screen
        // button with the same text out of the search.
        StandInBank.await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        View button = viewWithText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        assertTrue("no " + text, button != null && button.performClick());
    }

    /** The stand-in bank's record of a user (its data as the server holds it now). */
    private JsonObject serverUser(String id) {
        // Reads the private field "root" of the server state by reflection: the JSON document
        // whose "users" array holds each user. Returns null when no user has the id.
        JsonObject root = ReflectionHelpers.getField(server.state(), "root");
        for (JsonElement user : root.getAsJsonArray("users")) {
            if (id.equals(user.getAsJsonObject().get("id").getAsString())) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    private String serverCategoryOf(String operationId) {
        // Holds the lock on server.state() while walking its JSON, so the read does not interleave
        // with other code synchronizing on that object.
        synchronized (server.state()) {
            // Scans every account of user 12345678 and returns the category of the first operation
            // with the id, or null when no operation has it.
            for (JsonElement account : serverUser("12345678").getAsJsonArray("accounts")) {
                for (JsonElement operation : account.getAsJsonObject().getAsJsonArray("operations")) {
                    if (operationId.equals(operation.getAsJsonObject().get("id").getAsString())) {
                        return operation.getAsJsonObject().get("category").getAsString();
                    }
                }
            }
            return null;
        }
    }

    private int serverRuleCount() {
        synchronized (server.state()) {
            // The user's data starts with two rules (the Carrefour and Sncf rows). The tests
            // therefore expect 1 after a delete and 3 after a creation.
            return serverUser("12345678").getAsJsonObject("pfm").getAsJsonArray("rules").size();
        }
    }

    @Test
    public void optInTurnsThePfmOn() throws Exception {
        // User 87654321 has not opted in, so the overview offers "Activer" and hides its entries.
        StandInBank.logIn("87654321", "soleil88");
        PfmOverviewActivity screen = overview();
        awaitText(screen, "Activer");
        assertEquals(View.GONE, screen.findViewById(R.id.pfm_overview_entries).getVisibility());
        click(screen, "Activer");
        // Waits for both changes together: entries shown and the opt-in button gone.
        StandInBank.await(() -> screen.findViewById(R.id.pfm_overview_entries).getVisibility() == View.VISIBLE
                && !shown(screen).contains("Activer"));
        synchronized (server.state()) {
            // The opt-in must also reach the server, as pfm.activated set to true on that user.
            assertTrue(serverUser("87654321").getAsJsonObject("pfm").get("activated").getAsBoolean());
        }
    }

    @Test
    public void overviewOpensTheRulesList() throws Exception {
        Activity rules = rulesList();
        assertTrue(rules instanceof RulesManagement);
        String rows = shown(rules);
        // Rows read in view order: each rule gives its expression, its category name and its
        // operation count.
        assertTrue(rows, rows.contains("Carrefour|Supermarché|2 opérations|Sncf|Transports en commun|1 opération|"));
    }

    @Test
    public void expiredSessionEndsThePfmScreens() throws Exception {
        StandInBank.logIn("12345678", "azerty12");
        // Sessions expire on the server before the screen starts, so the rules screen's first
        // request meets an expired session.
        server.expireSessions();
        Activity rules = start(RulesManagement.class, new Intent(RuntimeEnvironment.getApplication(), RulesManagement.class));
        // The app tells the user and goes back to its login screen.
        StandInBank.await(() -> "Votre session a expiré, veuillez vous reconnecter.".equals(
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // Screens that earlier background work opened may come first: look for the login screen.
        Intent started;
        String login = null;
        // Takes intents from the application's queue until the login screen's intent appears or
        // the queue is empty. If it never appears, login stays null and the assertion fails.
        while ((started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null && login == null) {
            login = LogoScreenActivity.class.getName().equals(started.getComponent().getClassName()) ? started.getComponent().getClassName() : null;
        }
        assertEquals(LogoScreenActivity.class.getName(), login);
    }

    @Test
    public void ruleDetailThenDelete() throws Exception {
        Activity rules = rulesList();
        click(rules, "Sncf");
        Activity detail = next(rules);
        assertTrue(detail instanceof RuleDetailActivity);
        // Waits on "Catégorie|" first, then checks the order: category label, its value, then the
        // two actions.
        assertTrue(awaitText(detail, "Catégorie|").contains("Catégorie|Transports en commun|Modifier|Supprimer|"));
        click(detail, "Supprimer");
        // The confirm button carries the same text as the screen's button; only the dialog's
        // window is searched.
        clickInDialog("Supprimer");
        // One rule left on the server shows the delete went through.
        StandInBank.await(() -> serverRuleCount() == 1);
    }

    @Test
    public void ruleEdition() throws Exception {
        Activity rules = rulesList();
        click(rules, "Carrefour");
        Activity detail = next(rules);
        awaitText(detail, "Modifier");
        click(detail, "Modifier");
        // peekNextStartedActivity leaves the intent queued. If "Modifier" opened a new screen,
        // next() takes it; otherwise the form is shown inside the detail screen.
        Intent edition = Shadows.shadowOf(detail).peekNextStartedActivity();
        Activity form = edition != null ? next(detail) : detail;
        awaitText(form, "Suivant");
        List<android.widget.EditText> fields = new ArrayList<>();
        // The first EditText in tree order is taken as the expression field.
        editTexts(form.getWindow().getDecorView(), fields);
        fields.get(0).setText("CARREFOUR CITY");
        click(form, "Suivant");
        awaitText(form, "Valider");
        click(form, "Valider");
        StandInBank.await(() -> {
            synchronized (server.state()) {
                // Checks the first rule in the server's list, the one the Carrefour row stands for
                // in rulesList's order.
                return "CARREFOUR CITY".equals(serverUser("12345678").getAsJsonObject("pfm").getAsJsonArray("rules")
                        .get(0).getAsJsonObject().get("expression").getAsString());
            }
        });
    }

    @Test
    public void ruleCreation() throws Exception {
        Activity rules = rulesList();
        click(rules, "Ajouter une règle");
        Activity form = next(rules);
        awaitText(form, "Suivant");
        List<android.widget.EditText> fields = new ArrayList<>();
        editTexts(form.getWindow().getDecorView(), fields);
        fields.get(0).setText("AMAZON");
        // Without a category the rule can't go on.
        assertTrue(!viewWithText(form.getWindow().getDecorView(), "Suivant").isEnabled());
        click(form, "Catégorie");
        // The picker is never started. Its answer is fed back with receiveResult, as if the user
        // had chosen D_LOI_SOR there.
        Intent pickerIntent = Shadows.shadowOf(form).getNextStartedActivity();
        assertEquals(CategoryPickerActivity.class.getName(), pickerIntent.getComponent().getClassName());
        Shadows.shadowOf(form).receiveResult(pickerIntent, Activity.RESULT_OK, picked("D_LOI_SOR"));
        click(form, "Suivant");
        String confirmation = awaitText(form, "Cb Amazon Mktp");
        // The confirmation lists the operations the new expression matches: one Amazon operation,
        // still uncategorized, under Sorties.
        assertTrue(confirmation, confirmation.contains("1 opération|") && confirmation.contains("À catégoriser|Sorties|"));
        click(form, "Valider");
        // Waits for both effects on the server: a third rule, and operation OP100013 moved to the
        // chosen category.
        StandInBank.await(() -> serverRuleCount() == 3 && "D_LOI_SOR".equals(serverCategoryOf("OP100013")));
    }

    /**
     * Collects every EditText in depth-first order, visible or not, so field indices follow the
     * layout order.
     */
    private static void editTexts(View view, List<android.widget.EditText> out) {
        if (view instanceof android.widget.EditText) {
            out.add((android.widget.EditText) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                editTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void spendingStatsWithTheirChart() throws Exception {
        // The data's month of referenceDate laid on the current month, day for day, whatever today is.
        JsonObject data = StandInBank.shippedData();
        java.time.LocalDate reference = java.time.LocalDate.parse(data.get("referenceDate").getAsString());
        // Shifts only the day of the month. If the reference day is the 10th and today is the
        // 25th, 15 days are added, so the reference date lands on the 25th.
        data.addProperty("referenceDate", reference.plusDays(java.time.LocalDate.now().getDayOfMonth() - reference.getDayOfMonth()).toString());
        // The server from setUp is stopped first, so only one server runs. The field then points
        // at the new server for tearDown.
        server.stop();
        server = StandInBank.start(data);
        StandInBank.logIn("12345678", "azerty12");
        PfmOverviewActivity overview = overviewOn();
        click(overview, "Mes dépenses");
        Activity stats = next(overview);
        String shown = awaitText(stats, "Loyer");
        // The Loyer row shows its amount, one operation and its share of all spendings.
        assertTrue(shown, shown.contains("Dépenses|Loyer|-650,00 €|1 opération · 61,24 % des dépenses|"));
        // The monthly chart of the spendings has its bars.
        com.github.mikephil.charting.charts.BarChart chart = stats.findViewById(R.id.chart);
        // Polls until the chart's first data set has entries, since the chart gets its data after
        // the texts appear.
        StandInBank.await(() -> chart.getData() != null && chart.getData().getDataSetByIndex(0).getEntryCount() > 0);
    }

    @Test
    public void checkingSettingReachesTheCachedAccounts() throws Exception {
        StandInBank.logIn("12345678", "azerty12");
        PfmOverviewActivity overview = overviewOn();
        // The operations to categorize keep their page and the PFM accounts in the cache.
        click(overview, "Opérations à catégoriser");
        awaitText(next(overview), "Cb Amazon Mktp");
        // Waits for a non-empty cache: allMatch on an empty list is true, so the final check would
        // otherwise pass without any account.
        StandInBank.await(() -> !new PfmRepository().getAccounts().isEmpty());
        overview.findViewById(R.id.pfm_overview_settings).performClick();
        Activity settings = next(overview);
        List<android.widget.CompoundButton> switches = new ArrayList<>();
        StandInBank.await(() -> {
            switches.clear();
            // The list is rebuilt on each poll because the screen may still be adding views. Only
            // visible switches count, and the wait ends at exactly two.
            StandInBank.views(settings.getWindow().getDecorView(), android.widget.CompoundButton.class, new ArrayList<>()).stream()
                    .filter(view -> view.getVisibility() == View.VISIBLE).forEach(switches::add);
            return switches.size() == 2;
        });
        // The second switch is the checking setting; the accounts the app keeps take its new value.
        Boolean checking = !switches.get(1).isChecked();
        switches.get(1).performClick();
        // A new repository is read on each poll. The wait ends only when every cached account
        // carries the new value.
        StandInBank.await(() -> new PfmRepository().getAccounts().stream().allMatch(account -> checking.equals(account.hasChecking())));
    }

    @Test
    public void quarterBarOfIncomesAndSpendingsSumsItsThreeMonths() throws Exception {
        List<PfmCategoryStat> stats = new ArrayList<>();
        // GregorianCalendar months are zero-based, so 0 to 2 are the first three months of one
        // quarter. Each month adds 100 of income and -40 of spending, so the quarter's bars must
        // sum to 300 and -120.
        for (int month = 0; month < 3; month++) {
            DateValue date = new DateValue(new java.util.GregorianCalendar(2024, month, 1).getTimeInMillis());
            stats.add(new PfmCategoryStat(RootCategory.INCOME.getId(), date, date, new Money(100, "EUR"), null, null, 0));
            stats.add(new PfmCategoryStat(RootCategory.SPENDINGS.getId(), date, date, new Money(-40, "EUR"), null, null, 0));
        }
        BalanceChartFragment chart = new BalanceChartFragment(stats, true, SearchScope.INCOMES_AND_SPENDINGS, BarInterval.THREE_MONTHS, null);
        // Builds the fragment's view with a themed inflater and no host activity, which is enough
        // to fill its organized stats.
        chart.createView(android.view.LayoutInflater.from(new android.view.ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)), null);
        List<ViewExtensions> quarter = chart.getOrganizedStats().firstEntry().getValue();
        // One entry shows the three monthly stats went into a single three-month bar.
        assertEquals(1, chart.getOrganizedStats().size());
        assertEquals(300.0, quarter.stream().filter(bar -> RootCategory.INCOME.getId().equals(bar.text)).findFirst().get().weight, 0.001);
        assertEquals(-120.0, quarter.stream().filter(bar -> RootCategory.SPENDINGS.getId().equals(bar.text)).findFirst().get().weight, 0.001);
    }

    /** A PFM category as the app reads it. */
    private static PfmCategory category(String categoryId) {
        // Blocks on the categories stream until its first result that is not LoadingResult. The
        // casts below expect a success holding a CategoryList.
        BaseResult categories = new PfmRepository().getCategories().getObservable()
                .filter(r -> !(r instanceof LoadingResult)).blockingFirst();
        for (PfmCategory category : ((CategoryList) ((ReactiveStreamSuccess) categories).getResponse()).objects) {
            if (categoryId.equals(category.getId())) {
                return category;
            }
        }
        // No category has the id: the test fails naming it.
        throw new AssertionError(categoryId);
    }

    /** The category picker's answer, as it hands a category back. */
    private static Intent picked(String categoryId) {
        return new Intent().putExtra("SELECTED_PFM_CATEGORY_EXTRA", category(categoryId));
    }

    @Test
    public void operationsOfACategory() throws Exception {
        StandInBank.logIn("12345678", "azerty12");
        // Opens the Supermarché category (D_ALI_SUP) directly, with null for the intent's two
        // other arguments.
        Activity screen = start(PfmCategoryActivity.class, PfmCategoryActivity.companion.createIntent(
                RuntimeEnvironment.getApplication(), category("D_ALI_SUP"), null, null));
        String shown = awaitText(screen, "-71,15 €|Cb Carrefour City Lille|");
        // Only that category's operations are listed: two Carrefour amounts, and no Sncf row.
        assertTrue(shown, shown.contains("-45,90 €|Cb Carrefour City Lille|") && !shown.contains("Sncf"));
    }

    @Test
    public void operationToCategorizeGetsACategory() throws Exception {
        StandInBank.logIn("12345678", "azerty12");
        PfmOverviewActivity overview = overviewOn();
        click(overview, "Opérations à catégoriser");
        Activity list = next(overview);
        // The list shows the amount, the uncategorized label, then the operation's label.
        assertTrue(awaitText(list, "Cb Amazon Mktp").contains("- 29,99|À catégoriser|Cb Amazon Mktp|"));
        click(list, "Cb Amazon Mktp");
        Activity detail = next(list);
        awaitText(detail, "À catégoriser");
        click(detail, "À catégoriser");
        Intent pickerIntent = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(CategoryPickerActivity.class.getName(), pickerIntent.getComponent().getClassName());
        Shadows.shadowOf(detail).receiveResult(pickerIntent, Activity.RESULT_OK, picked("D_LOI_SOR"));
        // The category chosen on the detail screen must reach the server's copy of OP100013.
        StandInBank.await(() -> "D_LOI_SOR".equals(serverCategoryOf("OP100013")));
    }

    @Test
    public void categoryPickerReturnsTheChosenCategory() throws Exception {
        StandInBank.logIn("12345678", "azerty12");
        Activity picker = start(CategoryPickerActivity.class, SingleFragmentActivity6.Companion.createIntent(RuntimeEnvironment.getApplication(), CategoryPickerActivity.class, null, null, null));
        // The picker's first level lists root categories under "Dépenses".
        assertTrue(awaitText(picker, "Alimentation").contains("Dépenses|Alimentation|Logement|Transports|Loisirs|"));
        click(picker, "Alimentation");
        // Clicking a parent category lists its children on the same screen.
        assertTrue(awaitText(picker, "Supermarché").contains("Alimentation|Supermarché|Restaurants|"));
        click(picker, "Supermarché");
        // Clicking a child category finishes the picker, with the choice in its result intent.
        assertTrue(picker.isFinishing());
        assertEquals("D_ALI_SUP", CategoryPickerActivity.Companion.parseCategory(Shadows.shadowOf(picker).getResultIntent()).getId());
    }
}
