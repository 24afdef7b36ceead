/*
 * Exercises cards, late-amount card payment, revolving-credit funding, loan details, the
 * card-network icon and barcodes. setUp starts a fresh bank server for each test, and each test
 * logs in as one of two customers. Some tests read the app's streams directly through
 * AccountsTest.success and AccountsTest.result. Others drive real screens, using start() to build
 * whatever activity the previous screen launched and chaining through Robolectric's queue of
 * started intents. fields() and press() find the visible inputs and buttons the way a user would
 * see them, and tearDown clears AppSettings so no state carries into the next test.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.creatis_prod.bad.R;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import bankserver.BankServer;

/**
 * Cards, card payment, funding of a revolving credit, loan details and barcodes against the
 * stand-in bank server, through the app's own classes.
 */
@RunWith(RobolectricTestRunner.class)
public class CardsTest {

    /**
     * Account webids of the customer who logs in with 12345678; credit() and AccountsTest.account
     * look them up among that customer's accounts.
     */
    private static final String CURRENT = "0001726290001";
    private static final String REVOLVING = "0001726290003";
    private static final String LOAN = "0001726290004";

    /**
     * Replaced in every setUp; tests that change bank data go through server.state() on this
     * instance.
     */
    private BankServer server;

    @Before
    public void setUp() throws Exception {
        // The server must be running before any logIn, which every test that needs a session calls
        // itself.
        server = StandInBank.start();
        StandInBank.withPlayServices();
    }

    @After
    public void tearDown() {
        // Settings are cleared before the server stops, so the next test starts with none of this
        // test's state.
        AppSettings.getInstance().clear();
        server.stop();
    }

    @SuppressWarnings("unchecked")
    static LoanProduct credit(String webid) throws Exception {
        List<LoanProduct> accounts = ((AccountsResponse<LoanProduct>) AccountsTest.success(new GecAccountStreams().allAccountsStream())).accounts;
        for (LoanProduct a : accounts) if (webid.equals(a.webid)) return a;
        throw new AssertionError("no credit " + webid);
    }

    @Test
    public void cardDetailOfTheAccount() throws Exception {
        StandInBank.logIn("12345678", "azerty12");
        BankAccount current = AccountsTest.account(CURRENT);
        CardSummary card = ((MResponse) AccountsTest.success(new AccountStreams().getIcardStream(current).observable)).objects;
        assertEquals("MME CLAIRE DUBOIS", card.cardHolderName);
        assertEquals(CardSummary.PRIMARY, card.type);
        // The delta allows for binary rounding of the double amount.
        assertEquals(2500.0, card.limit.getAmount(), 0.001);
        assertTrue(card.transactions.size() > 0);
    }

    /** Runs the activity the intent names, as the system would start it. */
    static Activity start(Intent intent) throws Exception {
        // The intent must name a component; asSubclass throws ClassCastException if that class is
        // not an Activity. setup() takes the activity through resume so its loading begins.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    @Test
    public void cardsListOfTheAccountAndACardsDetail() throws Exception {
        StandInBank.logIn("12345678", "azerty12");
        // the menu's accounts entry (SpidRedirectActivity) opens the accounts screen
        Activity redirect = Robolectric.buildActivity(SpidRedirectActivity.class).setup().get();
        // The redirect screen only forwards, so the accounts screen comes from its first started
        // intent.
        Activity accounts = start(Shadows.shadowOf(redirect).getNextStartedActivity());
        AccountsTest.awaitText(accounts, "Compte de dépôt");
        // the current account's row shows the card outstanding of the month; a tap lists its cards
        View month = accounts.findViewById(R.id.current_month_holder);
        // The month's card outstanding sits in one of two holders; when the current-month one is
        // hidden, the previous month's is tapped instead.
        if (!month.isShown()) month = accounts.findViewById(R.id.previous_month_holder);
        month.performClick();
        Intent cardsIntent = Shadows.shadowOf(accounts).getNextStartedActivity();
        assertEquals(AccountTitleActivity.class.getName(), cardsIntent.getComponent().getClassName());
        Activity cards = start(cardsIntent);
        AccountsTest.awaitText(cards, "Visa Premier");
        AccountsTest.awaitText(cards, "Mastercard Gold");
        AccountsTest.awaitText(cards, "M MARC DUBOIS");
        // a card's row opens its operations of the month
        for (AccountCardView row : StandInBank.views(cards.getWindow().getDecorView(), AccountCardView.class, new ArrayList<>())) {
            // Only the row whose texts include Mastercard Gold is tapped, so exactly one detail
            // intent is queued.
            if (AccountsTest.texts(row, new ArrayList<>()).contains("Mastercard Gold")) row.getClickableView().performClick();
        }
        Intent detail = Shadows.shadowOf(cards).getNextStartedActivity();
        Card card = (Card) detail.getSerializableExtra("EXTRA_ACCOUNT_CARD");
        // The card travels as a serializable extra and already carries its masked number.
        assertEquals("5132 84XX XXXX 5678", card.getCardNumber());
        Activity operations = start(detail);
        AccountsTest.awaitText(operations, operations.getString(R.string.outstanding_operations_header_title));
        // further down the accounts list, the credits come as credit product cards (CreditProductCardItem)
        RecyclerView list = StandInBank.views(accounts.getWindow().getDecorView(), RecyclerView.class, new ArrayList<>()).get(0);
        // Credit rows sit at the end of the adapter, so the list scrolls there to have them bound
        // before their text is awaited.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        StandInBank.await(() -> AccountsTest.texts(accounts.getWindow().getDecorView(), new ArrayList<>()).contains("Prêt personnel auto"));
        assertTrue(StandInBank.views(accounts.getWindow().getDecorView(), CreditCardView.class, new ArrayList<>()).size() > 0);
    }

    static List<EditText> fields(Activity screen) {
        // Views are collected in tree order and hidden ones are dropped, so index 0 and the last
        // index mean the first and last fields on screen.
        List<EditText> found = StandInBank.views(screen.getWindow().getDecorView(), EditText.class, new ArrayList<>());
        found.removeIf(field -> !field.isShown());
        return found;
    }

    static void press(Activity screen, String label) {
        for (TextView button : StandInBank.views(screen.getWindow().getDecorView(), TextView.class, new ArrayList<>())) {
            // contentEquals compares the label with any CharSequence the button holds. Hidden
            // buttons with the same label are skipped, and the first visible match is clicked.
            if (label.contentEquals(button.getText()) && button.isShown()) {
                button.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + label);
    }

    @Test
    public void latePaymentByCardFromThePaymentScreen() throws Exception {
        StandInBank.logIn("12345678", "azerty12");
        // the credit widget's payment entry opens the payment screen as AccountDisplay does
        Activity screen = Robolectric.buildActivity(PaymentMenuEntry.class, new Intent(AccountsTest.context(), PaymentMenuEntry.class)).setup().get();
        AccountsTest.awaitText(screen, "Montant dû");
        // The refused card comes first: after its error the screen goes back to the amount form,
        // so the second pass starts from the same state.
        for (String card : new String[] {"4970109999999995", "4970101234567893"}) {
            fields(screen).get(0).setText("90");
            press(screen, screen.getString(R.string.payment_button));
            // The card form shows at least two fields: the card number first and the security code
            // last.
            StandInBank.await(() -> fields(screen).size() >= 2);
            fields(screen).get(0).setText(card);
            fields(screen).get(fields(screen).size() - 1).setText("123");
            press(screen, screen.getString(R.string.common_confirm));
            // Only the first card, which ends in 5, takes the refusal branch; the second goes on
            // to the confirmation.
            if (card.endsWith("5")) {
                // a card its bank refuses: the payment service's answer, then back to the amount
                StandInBank.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
                assertTrue(AccountsTest.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>())
                        .contains("Le paiement n'a pas été autorisé par votre banque."));
                ShadowDialog.getLatestDialog().dismiss();
                // Waiting for the amount form again keeps the next pass from typing into the card
                // form.
                AccountsTest.awaitText(screen, "Montant dû");
            }
        }
        // the accepted payment ends on the confirmation with the bank's message
        StandInBank.await(() -> Shadows.shadowOf(screen).peekNextStartedActivity() != null);
        Intent done = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(ReConfirmActivity.class.getName(), done.getComponent().getClassName());
        // The bank's message travels in the extras, so their string form is searched for it.
        assertTrue(String.valueOf(done.getExtras()), String.valueOf(done.getExtras()).contains("a bien été pris en compte"));
    }

    @Test
    public void fundingOfARevolvingCredit() throws Exception {
        // The second customer, whose revolving credit has the funding bounds checked below.
        StandInBank.logIn("87654321", "soleil88");
        LoanProduct revolving = credit("0001726295001");
        CreditFinancementData details = ((CreditFinancementResponse) AccountsTest.success(
                AccountStreamService.getFundingDetailsStream(revolving).observable)).objects;
        assertEquals(300.0, details.getAmountMin().getAmount(), 0.001);
        // These bounds frame the calls below: 2000 is above 1550, while 800 lies between 300 and
        // 1550.
        assertEquals(1550.0, details.getAmountMax().getAmount(), 0.001);
        // above the maximum: the verification is refused
        BaseResult refused = AccountsTest.result(AccountStreamService.getFundingProcessStream(revolving,
                WebserviceRequest.PaymentMethod.ACCOUNT, 2000.0, "EUR", WebserviceRequest.ValidationMode.VERIFICATION).observable);
        // Return code 9 is how the bank refuses the amount at verification.
        assertEquals(9, ((ReactiveStreamError) refused).getReturnCode());
        // Verification comes first and execution second, with the same amount and mode of payment.
        AccountsTest.success(AccountStreamService.getFundingProcessStream(revolving,
                WebserviceRequest.PaymentMethod.ACCOUNT, 800.0, "EUR", WebserviceRequest.ValidationMode.VERIFICATION).observable);
        AccountsTest.success(AccountStreamService.getFundingProcessStream(revolving,
                WebserviceRequest.PaymentMethod.ACCOUNT, 800.0, "EUR", WebserviceRequest.ValidationMode.EXECUTION).observable);
    }

    @Test
    public void fundingScreenRetriesARefusedRequest() throws Exception {
        StandInBank.logIn("87654321", "soleil88");
        // the funding entry (funding:// deep link) lists the credits that can be funded; the only one opens
        Activity screen = start(new CreditNativeFeatureHandler().buildErrorIntent(DeepLinkDestination.FUNDING, null));
        // getNextStartedActivity removes one intent per call, so this empties the queue. The
        // polling at the end then only sees intents this screen starts.
        while (Shadows.shadowOf(screen).getNextStartedActivity() != null) {
            // started by earlier screens of this run
        }
        AccountsTest.awaitText(screen, "Vous pouvez demander entre 300,00 € et 1 550,00 €.");
        fields(screen).get(0).setText("800");
        press(screen, "Valider");
        AccountsTest.awaitText(screen, "Montant du crédit souhaité");
        // the bank lowers its maximum before the request is placed: the app's error, with a retry
        JsonObject credit = server.state().user("87654321").getAsJsonArray("accounts").get(0).getAsJsonObject().getAsJsonObject("credit");
        credit.addProperty("fundingMax", 500);
        press(screen, screen.getString(R.string.pin_code_hint_confirm));
        // The app's message now shows 500 as the maximum, so 800 fails at confirmation.
        AccountsTest.awaitText(screen, "Le montant doit être compris entre 300,00 € et 500,00 €.");
        // The maximum is restored before the retry, so the retried request is accepted.
        credit.addProperty("fundingMax", 1550);
        screen.findViewById(R.id.action_view).performClick();
        // the confirmation, past the late-payment entry the SEP check may start meanwhile (FundingEventConsumer)
        StandInBank.await(() -> {
            Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
            return next != null && String.valueOf(next.getExtras()).contains("Votre demande de financement de 800,00 € a bien été enregistrée.");
        });
        assertTrue(screen.isFinishing());
    }

    @Test
    public void fundingIsRefusedWhileAnInstalmentIsLate() throws Exception {
        StandInBank.logIn("12345678", "azerty12");
        LoanProduct revolving = credit(REVOLVING);
        BaseResult refused = AccountsTest.result(AccountStreamService.getFundingProcessStream(revolving,
                WebserviceRequest.PaymentMethod.ACCOUNT, 800.0, "EUR", WebserviceRequest.ValidationMode.VERIFICATION).observable);
        assertEquals(9, ((ReactiveStreamError) refused).getReturnCode());
    }

    @Test
    public void loanDetails() throws Exception {
        StandInBank.logIn("12345678", "azerty12");
        // The loan's amount, remaining payments and list of instalments come from one stream
        // answer.
        LoanDetails loan = ((SettingsResponse) AccountsTest.success(LoanDetailStreams.buildLoanStream(credit(LOAN)).observable)).objects;
        assertEquals(9000.0, loan.amount.getAmount(), 0.001);
        assertEquals(38, loan.paymentsLeft);
        assertEquals(3, loan.echeances.size());
        // without an account the stream gives the read error, no request
        BaseResult none = AccountsTest.result(LoanDetailStreams.buildLoanStream(null).observable);
        assertTrue(none instanceof ReactiveStreamError);
    }

    @Test
    public void cardPaymentOfTheLateAmount() throws Exception {
        StandInBank.logIn("12345678", "azerty12");
        LoanProduct revolving = credit(REVOLVING);
        CardPayment payment = ((ItemResponse) AccountsTest.success(
                AccountStreamService.getCardPaymentStream(revolving, 90.0, "EUR").observable)).objects;
        // The token from this stream is what every startPayment call below uses.
        assertNotNull(payment.getToken());
        // the card is checked by the payment service as CardPaymentFragment submits it
        java.util.List<String> events = new java.util.ArrayList<>();
        // Callbacks are recorded as strings in the order they arrive; the assertions read them by
        // index.
        PaymentProcessor.PaymentProcessorListener listener = new PaymentProcessor.PaymentProcessorListener() {
            public void onSuccess() { events.add("success"); }
            public void onReadyToValidate() { events.add("ready"); }
            public void onError(int error) { events.add("error " + error); }
        };
        // The static instance is replaced, so startPayment and submitCard report to this listener.
        PaymentProcessor.instance = new PaymentProcessor(AccountsTest.context(), listener);
        PaymentProcessor.startPayment(payment.getToken());
        // incomplete card data is refused, and the corrected card then goes on
        PaymentProcessor.instance.submitCard("4970101234567893", "", 9, 2030, false);
        assertEquals("error 2", events.remove(0));
        PaymentProcessor.instance.submitCard("4970101234567893", "123", 9, 2030, false);
        // The ready callback may arrive asynchronously, hence the wait.
        StandInBank.await(() -> !events.isEmpty());
        assertEquals("ready", events.get(0));
        // Once ready, the 90 EUR is paid through the same CardPayment object.
        AccountsTest.success(AccountStreamService.getCardPaymentForAmount(revolving, new Money(90.0, "EUR"), payment).observable);
        // a card the bank refuses gives the processor's error
        PaymentProcessor.startPayment(payment.getToken());
        PaymentProcessor.instance.submitCard("4970101234567890", "123", 9, 2030, false);
        StandInBank.await(() -> events.size() > 1);
        assertTrue(events.get(1), events.get(1).startsWith("error"));
    }

    /**
     * The cards page's terminal offer is a tpe:// link: the app opens the card payment screen in
     * subscription mode (CbPaymentMenuEntry); the card checked, it sends the additional infos and
     * opens the page of the server's answer (urlToGo) with them.
     */
    @Test
    public void paymentTerminalSubscriptionOpensTheServersPage() throws Exception {
        Activity payment = terminalPaymentScreen();
        press(payment, payment.getString(R.string.common_confirm));
        StandInBank.await(() -> Shadows.shadowOf(payment).peekNextStartedActivity() != null);
        Intent next = Shadows.shadowOf(payment).getNextStartedActivity();
        // Confirming hands over to a SpidActivity loading screen, which in turn starts the page
        // from the server's answer.
        assertEquals(SpidActivity.class.getName(), next.getComponent().getClassName());
        Activity loading = start(next);
        StandInBank.await(() -> Shadows.shadowOf(loading).peekNextStartedActivity() != null);
        Activity page = start(Shadows.shadowOf(loading).getNextStartedActivity());
        AccountsTest.awaitText(page, "Référence : TPE2026-12345678");
        // The payment screen finishes once it has handed over.
        assertTrue(payment.isFinishing());
    }

    /** An additional-infos answer without a page to go to (no urlToGo) gives the app's generic error. */
    @Test
    public void paymentTerminalSubscriptionWithoutAPageGivesTheGenericError() throws Exception {
        // Without the bank's url the additional-infos answer has no urlToGo, which leads to the
        // generic error.
        server.state().bank().getAsJsonObject("tpe").remove("url");
        Activity payment = terminalPaymentScreen();
        press(payment, payment.getString(R.string.common_confirm));
        StandInBank.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(AccountsTest.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>())
                .contains(payment.getString(R.string.error_generic)));
        // On this error the payment screen stays open.
        assertFalse(payment.isFinishing());
    }

    /** Logs in, shows the cards page and taps its terminal offer: the screen its tpe:// link opens, card filled. */
    private Activity terminalPaymentScreen() throws Exception {
        StandInBank.logIn("12345678", "azerty12");
        // Loads the cards page through a relative GET link; the loading screen then starts the
        // page activity.
        Activity loading = start(SpidActivity.createIntent(AccountsTest.context(),
                new SpidLink("refonte/anr.html", SpidLink.LinkType.RELATIVE, ServiceRequest.HttpMethod.GET, null)));
        StandInBank.await(() -> Shadows.shadowOf(loading).peekNextStartedActivity() != null);
        Activity cards = start(Shadows.shadowOf(loading).getNextStartedActivity());
        AccountsTest.awaitText(cards, "Souscrire à un terminal de paiement");
        for (TextView text : StandInBank.views(cards.getWindow().getDecorView(), TextView.class, new ArrayList<>())) {
            if ("Souscrire à un terminal de paiement".contentEquals(text.getText())) {
                View item = text;
                while (!item.hasOnClickListeners()) item = (View) item.getParent();
                item.performClick();
            }
        }
        StandInBank.await(() -> Shadows.shadowOf(cards).peekNextStartedActivity() != null);
        Intent subscription = Shadows.shadowOf(cards).getNextStartedActivity();
        assertEquals(CbPaymentMenuEntry.class.getName(), subscription.getComponent().getClassName());
        Activity screen = start(subscription);
        // The amount text shows that the subscription screen has loaded before its fields are
        // filled.
        AccountsTest.awaitText(screen, "+ 29,00");
        fields(screen).get(0).setText("4970101234567893");
        // The card number goes in the first visible field and the security code in the last.
        fields(screen).get(fields(screen).size() - 1).setText("123");
        return screen;
    }

    @Test
    public void cardNumberShowsItsNetworkIcon() {
        android.widget.EditText field = new android.widget.EditText(AccountsTest.context());
        // The watcher updates the field's left drawable each time the text changes.
        field.addTextChangedListener(new CardTypeIconWatcher(field));
        // Each pair gives the input and the icon expected for it; 5600, 5 and the empty input all
        // expect the placeholder.
        String[][] cases = {{"4970", "visa"}, {"5100", "mastercard"}, {"5600", "placeholder"}, {"5", "placeholder"}, {"", "placeholder"}};
        for (String[] c : cases) {
            field.setText(c[0]);
            // Index 0 of getCompoundDrawables is the left drawable; the shadow reports which
            // resource it was created from.
            int shown = org.robolectric.Shadows.shadowOf(field.getCompoundDrawables()[0]).getCreatedFromResId();
            int expected = c[1].equals("visa") ? R.drawable.common_ic_visa
                    : c[1].equals("mastercard") ? R.drawable.common_ic_mastercard : R.drawable.common_ic_credit_card_placeholder;
            // The input is the failure message, so a failing case names itself.
            assertEquals(c[0], expected, shown);
        }
    }

    @Test
    public void barcodeOfAnEan13() {
        // The EAN-13 check digit for 400638133393: odd positions 4+0+3+1+3+9 = 20, even positions
        // (0+6+8+3+3+3) × 3 = 69, total 89, and (10 − 89 mod 10) mod 10 = 1.
        assertEquals(1, BarcodeUtils.calculateCheckDigit("400638133393"));
        // The 13-digit code is the 12 digits above with their check digit 1 added.
        Bitmap bitmap = BarcodeUtils.createBitmap("4006381333931", BarcodeFormat.EAN_13);
        assertNotNull(bitmap);
        assertTrue(bitmap.getWidth() > 0);
    }
}
