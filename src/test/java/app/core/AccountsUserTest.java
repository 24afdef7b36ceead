package app.core;

import static app.core.UserSteps.awaitText;
import static app.core.UserSteps.follow;
import static app.core.UserSteps.logIn;
import static app.core.UserSteps.tap;
import static app.core.UserSteps.texts;
import static app.core.UserSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.e_i.bad.charts.ChartPoint;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.text.DateFormat;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import bankserver.BankServer;

/**
 * Accounts, operations, cards and RIB run from the launcher by taps, against the stand-in bank
 * server: with the shipped data, or with a copy whose deposit account holds operations of today,
 * yesterday and the previous month on each of its two cards. 12345678 has a partial account
 * profile: the home widget shows his preferred objects, the deposit account and each of its cards.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "fr-rFR-w400dp-h2000dp")
public class AccountsUserTest {

    private BankServer server;

    @Before
    public void setUp() {
        // each test logs in as a new user of the device: no user saved by an earlier test
        PrefsStore.putValue("SAVED_USERS", new ArrayList<UserAccount>());
    }

    @After
    public void tearDown() {
        AppSettings.getInstance().clear();
        SessionManager.resetSession();
        LoginRepositoryHelper.reset();
        server.stop();
    }

    private void startShippedBank() throws Exception {
        server = StandInBank.start();
    }

    /**
     * The shipped data, where the deposit account of 12345678 holds only these operations:
     * today a direct debit and one payment on each card (Visa 25,00, Mastercard 10,00), yesterday a
     * transfer, on the first day of the previous month one payment on each card (Visa 40,00,
     * Mastercard 15,00).
     */
    private void startBankWithOperationsOfTheMonths() throws Exception {
        JsonObject data = StandInBank.shippedData();
        // the server moves every date by the days from referenceDate to today
        long shift = ChronoUnit.DAYS.between(LocalDate.parse(data.get("referenceDate").getAsString()), LocalDate.now());
        LocalDate today = LocalDate.now();
        LocalDate previousMonth = YearMonth.now().minusMonths(1).atDay(1);
        JsonArray operations = new JsonArray();
        operations.add(operation("OPT1", today.minusDays(shift), "PRLV ASSURANCE HABITATION", -5.0, null));
        operations.add(operation("OPT2", today.minusDays(shift), "CB PRIMEUR DU MARCHE", -25.0, "C-4970"));
        operations.add(operation("OPT3", today.minusDays(shift), "CB LIBRAIRIE DU PARC", -10.0, "C-5132"));
        operations.add(operation("OPT4", today.minusDays(1 + shift), "VIR VERS LIVRET A", -20.0, null));
        operations.add(operation("OPT5", previousMonth.minusDays(shift), "CB GARAGE CENTRAL", -40.0, "C-4970"));
        operations.add(operation("OPT6", previousMonth.minusDays(shift), "CB FLEURISTE DES HALLES", -15.0, "C-5132"));
        data.getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("accounts").get(0).getAsJsonObject().add("operations", operations);
        server = StandInBank.start(data);
    }

    private static JsonObject operation(String id, LocalDate date, String label, double amount, String cardId) {
        JsonObject operation = new JsonObject();
        operation.addProperty("id", id);
        operation.addProperty("date", date.toString());
        operation.addProperty("label", label);
        operation.addProperty("amount", amount);
        operation.addProperty("category", "D_AC_AC");
        operation.addProperty("checked", false);
        if (cardId != null) {
            operation.addProperty("cardId", cardId);
        }
        return operation;
    }

    /** Taps the last page of the home widget ("more"), which opens the accounts list. */
    private static Activity tapWidgetMorePage(Activity home) throws Exception {
        View page = fragment(((FragmentActivity) home).getSupportFragmentManager().getFragments(), ElementDetailFragment.class).getView();
        page.performClick();
        UserSteps.idle(300);
        return follow(home);
    }

    private static Fragment fragment(List<Fragment> fragments, Class<?> type) {
        for (Fragment f : fragments) {
            Fragment found = type.isInstance(f) ? f : f.isAdded() ? fragment(f.getChildFragmentManager().getFragments(), type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The view of the home widget's card page ("Dépenses carte de ...") of the card with this number. */
    private static View cardPage(Activity home, String number) {
        List<Fragment> fragments = new ArrayList<>(((FragmentActivity) home).getSupportFragmentManager().getFragments());
        for (int i = 0; i < fragments.size(); i++) {
            Fragment page = fragments.get(i);
            if (page.isAdded()) {
                fragments.addAll(page.getChildFragmentManager().getFragments());
            }
            if (page instanceof AccountContentFragment && page.getView() != null) {
                List<String> found = pageTexts(page.getView());
                if (found.stream().anyMatch(t -> t.startsWith("Dépenses carte de")) && found.contains(number)) {
                    return page.getView();
                }
            }
        }
        throw new AssertionError("no card page of " + number + " on the home widget: " + texts(home));
    }

    private static List<String> pageTexts(View page) {
        List<String> found = new ArrayList<>();
        for (TextView view : StandInBank.views(page, TextView.class, new ArrayList<>())) {
            found.add(String.valueOf(view.getText()));
        }
        return found;
    }

    @Test
    public void operationsOfAnAccountAreHeadedByTheirDay() throws Exception {
        startBankWithOperationsOfTheMonths();
        Activity home = logIn("12345678", "azerty12");
        awaitText(home, "Prlv Assurance Habitation");
        Activity account = tap(home, "Prlv Assurance Habitation");
        awaitText(account, "Cb Garage Central");
        List<String> shown = texts(account);
        assertTrue(shown.toString(), shown.contains("Aujourd'hui"));
        assertTrue(shown.toString(), shown.contains("Hier"));
        Date firstOfPreviousMonth = Date.from(YearMonth.now().minusMonths(1).atDay(1).atStartOfDay(ZoneId.systemDefault()).toInstant());
        assertTrue(shown.toString(), shown.contains(DateFormat.getDateInstance(DateFormat.FULL).format(firstOfPreviousMonth)));
    }

    @Test
    public void cardsOfThePreviousMonthShowThatMonthsOutstanding() throws Exception {
        startBankWithOperationsOfTheMonths();
        Activity home = logIn("12345678", "azerty12");
        awaitText(home, "Dépenses carte de");
        Activity list = tapWidgetMorePage(home);
        awaitText(list, "Compte de dépôt");
        // the groups are headed by their category labels
        assertTrue(texts(list).toString(), texts(list).containsAll(List.of("Comptes courants", "Épargne")));
        assertFalse(texts(list).toString(), texts(list).contains("CURRENT"));
        String previousMonth = YearMonth.now().minusMonths(1).format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.FRENCH));
        Activity cards = tap(list, previousMonth);
        awaitText(cards, "Mastercard Gold");
        List<String> shown = texts(cards);
        assertTrue(shown.toString(), shown.contains("-40,00 €") && shown.contains("-15,00 €"));
        assertFalse(shown.toString(), shown.contains("-25,00 €"));
        // the second card has its own page, with its own operations
        Activity mastercard = tap(cards, "Mastercard Gold");
        awaitText(mastercard, "Cb Fleuriste Des Halles");
        assertFalse(texts(mastercard).toString(), texts(mastercard).contains("Cb Garage Central"));
    }

    /** Each card of the account has its page on the home widget, whose rows open that card's operations. */
    @Test
    public void homeHasAPagePerCardWithItsOwnOperations() throws Exception {
        startBankWithOperationsOfTheMonths();
        Activity home = logIn("12345678", "azerty12");
        awaitText(home, "5132 84XX XXXX 5678");
        List<String> visa = pageTexts(cardPage(home, "4970 10XX XXXX 1234"));
        assertTrue(visa.toString(), visa.contains("Cb Primeur Du Marche") && !visa.contains("Cb Librairie Du Parc"));
        View mastercardPage = cardPage(home, "5132 84XX XXXX 5678");
        List<String> mastercard = pageTexts(mastercardPage);
        assertTrue(mastercard.toString(), mastercard.contains("Cb Librairie Du Parc") && !mastercard.contains("Cb Primeur Du Marche"));
        View row = StandInBank.views(mastercardPage, TextView.class, new ArrayList<>()).stream()
                .filter(t -> "Cb Librairie Du Parc".contentEquals(t.getText())).findFirst().get();
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Activity operations = follow(home);
        awaitText(operations, "Cb Librairie Du Parc");
        assertFalse(texts(operations).toString(), texts(operations).contains("Cb Primeur Du Marche"));
    }

    /** The home widget's dots show its current page, the first, opaque and the other pages faint. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void homeWidgetDotsMarkTheCurrentPage() throws Exception {
        startShippedBank();
        Activity home = logIn("12345678", "azerty12");
        awaitText(home, "Dépenses carte de");
        PageIndicatorView dots = StandInBank.views(home.getWindow().getDecorView(), PageIndicatorView.class, new ArrayList<>()).get(0);
        Bitmap bitmap = Bitmap.createBitmap(dots.getWidth(), dots.getHeight(), Bitmap.Config.ARGB_8888);
        dots.draw(new Canvas(bitmap));
        // the most opaque pixel of each dot, along the middle row from left to right
        List<Integer> alphas = new ArrayList<>();
        int max = 0;
        for (int x = 0; x <= bitmap.getWidth(); x++) {
            int alpha = x < bitmap.getWidth() ? Color.alpha(bitmap.getPixel(x, bitmap.getHeight() / 2)) : 0;
            if (alpha == 0 && max > 0) {
                alphas.add(max);
            }
            max = alpha == 0 ? 0 : Math.max(max, alpha);
        }
        assertTrue(alphas.toString(), alphas.size() > 1 && alphas.get(0) == 255 && alphas.stream().skip(1).allMatch(a -> a < 255));
    }

    @Test
    public void ribIsSharedByMailFromItsShareSheet() throws Exception {
        startShippedBank();
        Activity home = logIn("12345678", "azerty12");
        Activity documents = tap(home, "Mes documents");
        awaitText(documents, "Mes RIB et documents");
        Activity ribs = tap(documents, "Mes RIB et documents");
        awaitText(ribs, "Livret A");
        assertTrue(texts(ribs).containsAll(List.of("Comptes courants", "Épargne", "Crédits")));
        assertFalse(texts(ribs).toString(), texts(ribs).contains("Carte à débit différé"));
        Activity rib = tap(ribs, "Livret A");
        awaitText(rib, "FR7617629000010001234567940");
        assertTrue(texts(rib).containsAll(List.of("Code banque", "17629", "Code guichet", "00001", "N° de compte", "00012345679", "Clé", "40")));
        tap(rib, "Partager");
        Activity mail = tap(rib, "Par e-mail");
        StandInBank.await(() -> !UserSteps.shown(mail, EditText.class).isEmpty());
        type(mail, 0, "claire@example.com");
        tap(mail, "Envoyer");
        StandInBank.await(() -> "Votre message a bien été envoyé.".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /**
     * The deposit account's screen, opened from an operation of the home: its positive balance
     * reads on the header (white on a dark background); its chart's curve spans the plot (the
     * lowest balance near the bottom, the highest near the top), the range selector's curve its
     * own plot.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @SuppressWarnings("unchecked")
    public void accountHeaderReadsAndItsChartSpansThePlot() throws Exception {
        startShippedBank();
        Activity home = logIn("12345678", "azerty12");
        awaitText(home, "Cb Carrefour City Lille");
        Activity account = tap(home, "Cb Carrefour City Lille");
        awaitText(account, "Solde");
        View holder = account.findViewById(com.creatis_prod.bad.R.id.assets_value);
        while (holder.getId() != com.creatis_prod.bad.R.id.holder) {
            holder = (View) holder.getParent();
        }
        // white text reads (a contrast of 4.5:1 at least) on a background of luminance below 0.18
        assertTrue(android.graphics.Color.luminance(((BitmapDrawable) holder.getBackground()).getBitmap().getPixel(0, 0)) < 0.18f);

        account.findViewById(com.creatis_prod.bad.R.id.graph_icon).performClick();
        UserSteps.idle(300);
        Activity screen = follow(account);
        View chart = ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        PriceChartView plot = (PriceChartView) field(chart, BalanceChart.class, "chartModel");
        int[] main = yRange(plot.points);
        int height = plot.bottomRight.y - plot.topLeft.y;
        assertTrue(main[0] + ".." + main[1], main[0] - plot.topLeft.y < height / 10 && plot.bottomRight.y - main[1] < height / 10);
        LineChartView selector = (LineChartView) field(chart, BalanceChart.class, "rangeSelector");
        int[] own = yRange((List<ChartPoint>) field(selector, LineChartView.class, "points"));
        assertTrue(own[0] + ".." + own[1], own[0] >= selector.topLeft.y && own[1] <= selector.bottomRight.y
                && own[1] - own[0] > (selector.bottomRight.y - selector.topLeft.y) / 2);
    }

    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** The lowest and highest y of these points. */
    private static int[] yRange(List<ChartPoint> points) {
        int[] range = {Integer.MAX_VALUE, Integer.MIN_VALUE};
        for (ChartPoint point : points) {
            range[0] = Math.min(range[0], point.y);
            range[1] = Math.max(range[1], point.y);
        }
        return range;
    }

    /**
     * Nothing in the app starts the search screen; opened by its intent, it searches the account
     * (of the accounts list: the search reads the list's kind of account).
     */
    @Test
    public void searchScreenFindsTheAccountsOperations() throws Exception {
        startShippedBank();
        Activity home = logIn("12345678", "azerty12");
        awaitText(home, "Dépenses carte de");
        Activity list = tapWidgetMorePage(home);
        awaitText(list, "Compte de dépôt");
        Activity account = tap(list, "Compte de dépôt");
        Activity search = UserSteps.open(new android.content.Intent(account, SearchActivity.class)
                .putExtra("EXTRA_ACCOUNT", account.getIntent().getSerializableExtra("EXTRA_ACCOUNT")));
        awaitText(search, "Recherche dans Compte de dépôt");
        EditText field = search.findViewById(com.creatis_prod.bad.R.id.search_ac);
        field.setText("carrefour");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        awaitText(search, "2 opérations");
    }

    /**
     * 11223344 holds one account of each of the app's other codes; in the accounts list each row
     * opens its own screen: the savings account (13) its characteristics, the employee savings (6)
     * and money reserve (8) their pages, the credit card account (10) its tabs, the securities
     * accounts (11, 12, under their footnote) the portfolio page, the loan envelope (14) its page.
     */
    @Test
    public void eachAccountCodeOpensItsOwnScreen() throws Exception {
        startShippedBank();
        Activity home = logIn("11223344", "tulipe59");
        awaitText(home, "Voir plus");
        Activity list = tap(home, "Voir plus");
        awaitText(list, "Enveloppe de prêt travaux");
        assertTrue(texts(list).toString(), texts(list).contains("* : La gestion de ce compte titres est en cours d'activation."));
        opens(list, "Livret d'épargne", AccountDetailActivity.class, "FR7617629000030003456780220");
        opens(list, "Plan d'épargne entreprise", SpidContentActivity.class, "Solde : 8 420,30 €");
        opens(list, "Réserve d'argent", SpidContentActivity.class, "Solde : -640,00 €");
        opens(list, "Carte de crédit Lendora", TitleTabs.class, "Cb Grand Theatre Arras");
        opens(list, "Compte titres", SpidContentActivity.class, "Valorisation totale : 25 115,40 €");
        opens(list, "Plan d'épargne en actions", SpidContentActivity.class, "Valorisation totale : 25 115,40 €");
        opens(list, "Enveloppe de prêt travaux", SpidContentActivity.class, "Enveloppe de prêt travaux n° 00034567814");
    }

    private static void opens(Activity list, String account, Class<?> screen, String text) throws Exception {
        Activity opened = tap(list, account);
        assertEquals(account, screen, opened.getClass());
        awaitText(opened, text);
    }

    /** The home widget's account that its data flags with characteristics opens on its operations and characteristics tabs. */
    @Test
    public void accountWithCharacteristicsOpensItsTabs() throws Exception {
        startShippedBank();
        Activity home = logIn("11223344", "tulipe59");
        awaitText(home, "Cb Boulangerie Du Beffroi");
        Activity account = tap(home, "Cb Boulangerie Du Beffroi");
        assertEquals(AccountDetailActivity2.class, account.getClass());
        awaitText(account, "Prlv Sepa Loyer");
        tap(account, "Caractéristiques");
        awaitText(account, "FR7617629000030003456780117");
    }
}
