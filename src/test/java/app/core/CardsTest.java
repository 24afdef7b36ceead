package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.creatis_prod.bad.R;
import com.google.zxing.BarcodeFormat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import bankserver.BankServer;

/**
 * Cards, card payment, funding of a revolving credit, loan details and barcodes against the
 * stand-in bank server, through the app's own classes.
 */
@RunWith(RobolectricTestRunner.class)
public class CardsTest {

    private static final String CURRENT = "0001726290001";
    private static final String REVOLVING = "0001726290003";
    private static final String LOAN = "0001726290004";

    private BankServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInBank.start();
    }

    @After
    public void tearDown() {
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
        assertEquals(2500.0, card.limit.getAmount(), 0.001);
        assertTrue(card.transactions.size() > 0);
    }

    @Test
    public void fundingOfARevolvingCredit() throws Exception {
        StandInBank.logIn("87654321", "soleil88");
        LoanProduct revolving = credit("0001726295001");
        CreditFinancementData details = ((GenericResponse2) AccountsTest.success(
                AccountStreamService.getFundingDetailsStream(revolving).observable)).objects;
        assertEquals(300.0, details.getAmountMin().getAmount(), 0.001);
        assertEquals(1550.0, details.getAmountMax().getAmount(), 0.001);
        // above the maximum: the verification is refused
        BaseResult refused = AccountsTest.result(AccountStreamService.getFundingProcessStream(revolving,
                WebserviceRequest.PaymentMethod.ACCOUNT, 2000.0, "EUR", WebserviceRequest.ValidationMode.VERIFICATION).observable);
        assertEquals(9, ((ReactiveStreamError) refused).getReturnCode());
        AccountsTest.success(AccountStreamService.getFundingProcessStream(revolving,
                WebserviceRequest.PaymentMethod.ACCOUNT, 800.0, "EUR", WebserviceRequest.ValidationMode.VERIFICATION).observable);
        AccountsTest.success(AccountStreamService.getFundingProcessStream(revolving,
                WebserviceRequest.PaymentMethod.ACCOUNT, 800.0, "EUR", WebserviceRequest.ValidationMode.EXECUTION).observable);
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
        Entry2 payment = ((ItemResponse) AccountsTest.success(
                AccountStreamService.getCardPaymentStream(revolving, 90.0, "EUR").observable)).objects;
        assertNotNull(payment.getToken());
        // the card is checked by the payment service as CardPaymentFragment submits it
        java.util.List<String> events = new java.util.ArrayList<>();
        PaymentProcessor.PaymentProcessorListener listener = new PaymentProcessor.PaymentProcessorListener() {
            public void onSuccess() { events.add("success"); }
            public void onReadyToValidate() { events.add("ready"); }
            public void onError(int error) { events.add("error " + error); }
        };
        PaymentProcessor.instance = new PaymentProcessor(AccountsTest.context(), listener);
        PaymentProcessor.startPayment(payment.getToken());
        PaymentProcessor.instance.submitCard("4970101234567893", "123", 9, 2030, false);
        StandInBank.await(() -> !events.isEmpty());
        assertEquals("ready", events.get(0));
        AccountsTest.success(AccountStreamService.getCardPaymentForAmount(revolving, new Amount2(90.0, "EUR"), payment).observable);
        // a card the bank refuses gives the processor's error
        PaymentProcessor.startPayment(payment.getToken());
        PaymentProcessor.instance.submitCard("4970101234567890", "123", 9, 2030, false);
        StandInBank.await(() -> events.size() > 1);
        assertTrue(events.get(1), events.get(1).startsWith("error"));
    }

    @Test
    public void cardNumberShowsItsNetworkIcon() {
        android.widget.EditText field = new android.widget.EditText(AccountsTest.context());
        field.addTextChangedListener(new CardTypeIconWatcher(field));
        String[][] cases = {{"4970", "visa"}, {"5100", "mastercard"}, {"5600", "placeholder"}, {"5", "placeholder"}, {"", "placeholder"}};
        for (String[] c : cases) {
            field.setText(c[0]);
            int shown = org.robolectric.Shadows.shadowOf(field.getCompoundDrawables()[0]).getCreatedFromResId();
            int expected = c[1].equals("visa") ? R.drawable.common_ic_visa
                    : c[1].equals("mastercard") ? R.drawable.common_ic_mastercard : R.drawable.common_ic_credit_card_placeholder;
            assertEquals(c[0], expected, shown);
        }
    }

    @Test
    public void barcodeOfAnEan13() {
        assertEquals(1, BarcodeUtils.calculateCheckDigit("400638133393"));
        Bitmap bitmap = BarcodeUtils.createBitmap("4006381333931", BarcodeFormat.EAN_13);
        assertNotNull(bitmap);
        assertTrue(bitmap.getWidth() > 0);
    }
}
