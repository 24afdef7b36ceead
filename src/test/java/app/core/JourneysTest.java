package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Spinner;

import com.creatis_prod.bad.R;
import com.kofax.kmc.kui.uicontrols.ImageCaptureView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

import bankserver.BankServer;

/**
 * Credit funding, card pages, documents, scan and appointments, each run from the launcher by taps
 * against the stand-in bank server.
 */
@RunWith(RobolectricTestRunner.class)
public class JourneysTest {

    private BankServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInBank.start();
        // a first login on this phone: no user saved by an earlier test
        PrefsStore.putValue("SAVED_USERS", new ArrayList<UserAccount>());
    }

    @After
    public void tearDown() {
        AppSettings.getInstance().clear();
        SessionManager.resetSession();
        LoginRepositoryHelper.reset();
        server.stop();
    }

    /** Waits until the screen the app shows (following the activities it starts) shows the text. */
    private static Activity screen(Activity current, String text) throws Exception {
        Activity[] shown = {current};
        StandInBank.await(() -> UserSteps.texts(shown[0] = UserSteps.follow(shown[0])).stream().anyMatch(t -> t.contains(text)));
        return shown[0];
    }

    private static int top(Activity screen, String text) {
        int[] location = new int[2];
        UserSteps.byText(screen, text).getLocationOnScreen(location);
        return location[1];
    }

    /**
     * "Utiliser mon crédit" on the revolving credit shows the server's funding page, whose link
     * leads to the funding screens: amount, confirmation, the request placed.
     */
    @Test
    public void fundingOfTheRevolvingCredit() throws Exception {
        Activity home = UserSteps.logIn("87654321", "soleil88");
        // the credit's row on the home names the amount beside it: the available amount
        assertTrue(UserSteps.texts(home).toString(), UserSteps.texts(home).contains("Montant disponible"));
        Activity credit = UserSteps.tap(home, "Crédit renouvelable Lendora");
        Activity page = screen(UserSteps.tap(screen(credit, "Utiliser mon crédit"), "Utiliser mon crédit"),
                "Vous pouvez demander entre 300,00 € et 1 550,00 €.");
        Activity funding = screen(UserSteps.tap(page, "Faire une demande de financement"), "Mode de versement");
        UserSteps.type(funding, 0, "800");
        UserSteps.tap(funding, "Valider");
        UserSteps.awaitText(funding, "Montant du crédit souhaité");
        screen(UserSteps.tap(funding, funding.getString(R.string.pin_code_hint_confirm)),
                "Votre demande de financement de 800,00 € a bien été enregistrée.");
    }

    /**
     * The settings page's cards link shows the cards page; its terminal offer opens the card
     * payment: a refused card gets the payment service's reason, another card subscribes.
     */
    @Test
    public void cardsPageAndTerminalSubscription() throws Exception {
        Activity menu = UserSteps.tap(UserSteps.logIn("12345678", "azerty12"), "Menu");
        UserSteps.scrollDown(menu);
        Activity settings = screen(UserSteps.tap(menu, "Paramètres"), "Mes cartes");
        Activity cards = screen(UserSteps.tap(settings, "Mes cartes"), "Visa Premier 4970 10XX XXXX 1234");
        for (String card : new String[] {"4970109999999995", "4970101234567893"}) {
            Activity payment = screen(UserSteps.tap(cards, "Souscrire à un terminal de paiement"), "Montant du règlement");
            UserSteps.type(payment, 0, card);
            UserSteps.type(payment, UserSteps.shown(payment, android.widget.EditText.class).size() - 1, "123");
            Activity next = UserSteps.tap(payment, "Confirmer");
            if (card.endsWith("5")) {
                UserSteps.awaitText(payment, "Le paiement n'a pas été autorisé par votre banque.");
                UserSteps.tap(payment, "OK");
                assertTrue(payment.isFinishing());
            } else {
                screen(next, "Référence : TPE2026-12345678");
            }
        }
        screen(UserSteps.tap(cards, "Visa Premier"), "Plafond : 2500");
    }

    /**
     * The documents tab lists its links one under the other; its documents link opens the list,
     * another folder can be picked and searched by heading: the heading's name shows, and the
     * empty result says so once.
     */
    @Test
    public void documentsListAndSearch() throws Exception {
        Activity page = screen(UserSteps.tap(UserSteps.logIn("12345678", "azerty12"), "Mes documents"), "Consulter mes documents");
        assertTrue(top(page, "Consulter mes documents") > top(page, "Mes documents de Claire Dubois"));
        Activity list = screen(UserSteps.tap(page, "Consulter mes documents"), "Relevé de crédit renouvelable");
        assertEquals("Mes documents", String.valueOf(list.getTitle()));
        list.findViewById(R.id.change_folder_icon).performClick();
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(list).getNextStartedActivityForResult();
        Activity picker = screen(UserSteps.follow(list), "Courriers");
        UserSteps.tap(picker, "Courriers");
        Shadows.shadowOf(list).receiveResult(pick.intent, Activity.RESULT_OK, Shadows.shadowOf(picker).getResultIntent());
        UserSteps.awaitText(list, "Courrier d'information annuel");
        list.findViewById(R.id.action_search).performClick();
        Activity form = screen(UserSteps.follow(list), "Rubrique");
        assertTrue(UserSteps.byText(form, "Rubrique").getHeight() > 0);
        for (Spinner spinner : UserSteps.shown(form, Spinner.class)) {
            for (int i = 0; i < spinner.getCount(); i++) {
                if ("Contrats".equals(String.valueOf(spinner.getItemAtPosition(i)))) {
                    spinner.setSelection(i);
                }
            }
        }
        UserSteps.awaitText(form, "Contrats");
        Activity result = UserSteps.tap(form, "Rechercher");
        String none = "Aucun document ne correspond à votre recherche.";
        UserSteps.awaitText(result, none);
        UserSteps.idle(500);
        assertEquals(1, UserSteps.texts(result).stream().filter(none::equals).count());
    }

    /**
     * A scan form of the documents tab asks for the camera once shown and offers a picked file
     * until a page is scanned; the page scanned (a tap on the preview) and kept, the screen still
     * draws and offers another page; the second page scanned, both are sent.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scanFromTheDocumentsTab() throws Exception {
        String twoPages = "Envoyer un avis d'imposition (2 pages)";
        Activity page = screen(UserSteps.tap(UserSteps.logIn("12345678", "azerty12"), "Mes documents"), twoPages);
        Activity form = screen(UserSteps.tap(page, twoPages), page.getString(R.string.scan_gallery));
        StandInBank.await(() -> Shadows.shadowOf(form).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(form).getLastRequestedPermission();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        form.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        UserSteps.awaitText(form, form.getString(R.string.scan_gallery));
        UserSteps.shown(form, ImageCaptureView.class).get(0).performClick();
        UserSteps.awaitText(form, form.getString(R.string.scan_continue));
        UserSteps.tap(form, form.getString(R.string.scan_continue));
        UserSteps.awaitText(form, "Scanner une autre page");
        View shown = form.getWindow().getDecorView();
        shown.draw(new Canvas(Bitmap.createBitmap(shown.getWidth(), shown.getHeight(), Bitmap.Config.ARGB_8888)));
        UserSteps.tap(form, "Scanner une autre page");
        UserSteps.shown(form, ImageCaptureView.class).get(0).performClick();
        UserSteps.awaitText(form, form.getString(R.string.scan_continue));
        screen(UserSteps.tap(form, form.getString(R.string.scan_continue)), "Votre justificatif (2 page(s)) a bien été reçu.");
    }

    /**
     * The bill payment form of the budget tab holds a field of each kind: the reference typed in
     * the barcode scanner's field, a creditor picked, an amount, a frequency, a date and a time
     * from their pickers, a share on the slider, the terms ticked, the secret code and the hidden
     * token. A wrong secret code is refused and nothing is taken; set right, the values are.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void billFormWithEachFieldKind() throws Exception {
        Activity page = screen(UserSteps.tap(UserSteps.logIn("12345678", "azerty12"), "Mon budget"), "Payer une facture");
        Activity form = screen(UserSteps.tap(page, "Payer une facture"), "Code secret");
        UserSteps.type(form, 0, "1234567890123");
        UserSteps.type(form, 1, "42,5");
        UserSteps.type(form, 2, "azerty13");
        UserSteps.shown(form, Spinner.class).get(0).setSelection(1);
        UserSteps.tap(form, "Chaque mois");
        java.time.LocalDate day = java.time.LocalDate.now().plusDays(3);
        tapField(form, "Date du paiement");
        UserSteps.shown(form, android.widget.DatePicker.class).get(0).updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        tapDialogButton(form);
        tapField(form, "Heure du paiement");
        UserSteps.shown(form, android.widget.TimePicker.class).get(0).setHour(10);
        UserSteps.shown(form, android.widget.TimePicker.class).get(0).setMinute(30);
        tapDialogButton(form);
        android.widget.SeekBar slider = UserSteps.shown(form, android.widget.SeekBar.class).get(0);
        for (int i = 0; i < 10; i++) {
            slider.onKeyDown(android.view.KeyEvent.KEYCODE_DPAD_LEFT, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_DPAD_LEFT));
        }
        UserSteps.tap(form, "J'accepte les conditions du service");
        UserSteps.tap(form, "Valider");
        UserSteps.awaitText(form, "Code secret incorrect.");
        assertTrue(!server.state().user("12345678").has("formAnswers"));
        UserSteps.tap(form, "OK");
        UserSteps.type(form, 2, "azerty12");
        Activity answer = screen(UserSteps.tap(form, "Valider"), "Votre paiement de facture est enregistré.");
        assertTrue(UserSteps.texts(answer).containsAll(java.util.List.of("Référence de la facture : 1234567890123",
                "Créancier : Eaux de Lille", "Montant (€) : 42,50 €", "Fréquence : Chaque mois",
                "Date du paiement : " + day.format(java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy")),
                "Heure du paiement : 10:30", "Part de la facture à régler (%) : 50 %")));
        assertEquals(1, server.state().user("12345678").getAsJsonArray("formAnswers").size());
    }

    /** The bill payment form validated with its terms unticked tells so, and sends nothing. */
    @Test
    public void billFormTellsOfItsUntickedTerms() throws Exception {
        Activity page = screen(UserSteps.tap(UserSteps.logIn("12345678", "azerty12"), "Mon budget"), "Payer une facture");
        Activity form = screen(UserSteps.tap(page, "Payer une facture"), "Code secret");
        UserSteps.tap(form, "Valider");
        UserSteps.awaitText(form, "Acceptez les conditions du service.");
        assertTrue(!server.state().user("12345678").has("formAnswers"));
    }

    /** Taps the field of the form item labelled so, as a user taps the field next to its label. */
    private static void tapField(Activity form, String label) throws Exception {
        View item = UserSteps.byText(form, label);
        while (item.getId() != R.id.spid_technical_root_clickable_content) {
            item = (View) item.getParent();
        }
        View field = item.findViewById(R.id.lisa_form_item_input);
        while (!field.isClickable()) {
            field = (View) field.getParent();
        }
        field.performClick();
        UserSteps.idle(300);
    }

    /** Taps the validate button of the dialog shown above the form. */
    private static void tapDialogButton(Activity form) throws Exception {
        View button = null;
        for (View root : UserSteps.roots(form)) {
            View found = root.findViewById(R.id.validate);
            button = found != null && found.isShown() ? found : button;
        }
        button.performClick();
        UserSteps.idle(300);
    }

    /** The advisor tab shows the appointments section, whose button opens the appointment page. */
    @Test
    public void appointmentFromTheAdvisorTab() throws Exception {
        Activity advisor = screen(UserSteps.tap(UserSteps.logIn("12345678", "azerty12"), "Mon conseiller"), "Mes rendez-vous");
        screen(UserSteps.tap(advisor, "Prise de rendez-vous"), "Créneaux disponibles");
    }

    /**
     * A link that asks for an authenticated user (the settings page's "Mes coordonnées"), tapped
     * once the session has timed out, goes through the login screen and on to its page.
     */
    @Test
    public void authenticatedLinkAfterTheSessionTimedOut() throws Exception {
        Activity menu = UserSteps.tap(UserSteps.logIn("12345678", "azerty12"), "Menu");
        UserSteps.scrollDown(menu);
        Activity settings = screen(UserSteps.tap(menu, "Paramètres"), "Mes coordonnées");
        // the session's five minutes pass on this page
        AppSettings.setSessionExpiry(System.currentTimeMillis() - 1);
        UserSteps.press(settings, "Mes coordonnées");
        Activity step = UserSteps.openNext();
        assertTrue(step instanceof SpidLoginActivity);
        Activity login = UserSteps.openForResult(step);
        UserSteps.type(login, 0, "azerty12");
        UserSteps.press(login, "SE CONNECTER");
        StandInBank.await(login::isFinishing);
        UserSteps.returnResult(step, login);
        screen(UserSteps.openNext(), "E-mail : claire.dubois@example.org");
        assertTrue(AppSettings.isLoggedIn());
    }

    /**
     * An in-app operation from its page, on an enrolled device: the budget page's secure_inapp
     * link ("Virer 25 € vers mon Livret A") has the server hold it, the confirmation screen shows
     * it; a wrong PIN is refused with the server's message, the right one confirms it, the
     * screens close and the server books it.
     */
    @Test
    public void inAppOperationOfAPageConfirmedWithThePin() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        // no other operation waits: the home screen opens none
        server.state().user("12345678").getAsJsonArray("validations").remove(0);
        Activity home = UserSteps.logIn("12345678", "azerty12");
        String uniqueId = SessionManager.getSessionInfo().getUniqueId();
        StandInBank.enrol(server, uniqueId, "123456");
        try {
            Activity budget = screen(UserSteps.tap(home, "Mon budget"), "Virer 25 € vers mon Livret A");
            Activity[] confirmation = {UserSteps.tap(budget, "Virer 25 € vers mon Livret A")};
            StandInBank.await(() -> (confirmation[0] = UserSteps.follow(confirmation[0])) instanceof TransactionActivity);
            UserSteps.awaitText(confirmation[0], "25,00 €");
            UserSteps.press(confirmation[0], "Confirmez votre code");
            Activity pin = UserSteps.openForResult(confirmation[0]);
            UserSteps.type(pin, 0, "000000");
            UserSteps.press(pin, "Valider");
            UserSteps.awaitText(pin, "Code PIN incorrect. Il vous reste 2 essais.");
            UserSteps.press(pin, "OK");
            String booked = "Virement vers Livret A";
            assertFalse(server.state().user("12345678").getAsJsonArray("accounts").get(0).toString().contains(booked));
            UserSteps.type(pin, 0, "123456");
            UserSteps.press(pin, "Valider");
            StandInBank.await(pin::isFinishing);
            UserSteps.returnResult(confirmation[0], pin);
            assertTrue(confirmation[0].isFinishing());
            assertTrue(server.state().user("12345678").getAsJsonArray("accounts").get(0).toString().contains(booked));
            // the server's answer is shown on the operation's confirmation screen, with the operation
            Activity answer = UserSteps.follow(pin);
            UserSteps.awaitText(answer, "L'opération a été validée.");
            UserSteps.awaitText(answer, "25,00 €");
        } finally {
            // the next test's phone is not enrolled
            SecurityRepository.Companion.clearMobileConfirmationEnrolment(uniqueId, null, null, null);
        }
    }
}
