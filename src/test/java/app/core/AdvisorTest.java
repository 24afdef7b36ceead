package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;


import com.google.gson.JsonObject;

import bankserver.BankServer;

/**
 * The advisor card, the advisor screen (mail address, bank phone number), appointments and
 * contacting the bank, against the stand-in bank server through the app's own screens and streams.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvisorTest {

    private BankServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInBank.start();
        StandInBank.withPlayServices();
        StandInBank.logIn("12345678", "azerty12");
    }

    @After
    public void tearDown() {
        AppSettings.getInstance().clear();
        server.stop();
    }

    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static String texts(FragmentActivity activity) {
        StringBuilder out = new StringBuilder();
        texts(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void click(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static TextView withText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The home's advisor card (CONS) shows the advisor and the branch; tapping the card opens the
     * advisor screen, its contact button writes to the branch.
     */
    @Test
    public void advisorCardOpensTheAdvisorScreenAndContacts() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AdvisorCardFragment()).commitNow();
        StandInBank.await(() -> withText(host.getWindow().getDecorView(), "Thomas LEFEBVRE") != null);
        assertNotNull(withText(host.getWindow().getDecorView(), "Lendora Lille Grand Place"));
        click(withText(host.getWindow().getDecorView(), "Thomas LEFEBVRE"));
        assertEquals(AdvisorTab.class.getName(), Shadows.shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        host.findViewById(R.id.second_action).performClick();
        Intent contact = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, contact.getAction());
        assertEquals("mailto:lille.grandplace@lendora.example", contact.getData().toString());
    }

    /**
     * The advisor screen (AdvisorTab, as the bank-teller link opens it) shows the mail address
     * (refonte/mailAddress.html) and the bank's phone number, whose button opens the dialer.
     */
    @Test
    public void advisorScreenShowsMailAddressAndCallsTheBank() throws Exception {
        Intent intent = new AdvisorFeatureRouter().buildErrorIntent(DeepLinkDestination.BANK_TELLER, null);
        FragmentActivity screen = Robolectric.buildActivity(AdvisorTab.class, intent).setup().get();
        StandInBank.await(() -> withText(screen.getWindow().getDecorView(), screen.getString(R.string.contacts_call_bank)) != null);
        String shown = texts(screen);
        assertTrue(shown, shown.contains("59043 Lille Cedex"));
        click(withText(screen.getWindow().getDecorView(), screen.getString(R.string.contacts_call_bank)));
        Intent dial = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0969322001", dial.getData().toString());
    }

    /**
     * The credit login error screen (FlowHostFragment, as the credit_login_error link opens it):
     * its button shows the advisor's number with the cost label the bank gives for it (CONS).
     */
    @Test
    public void creditLoginErrorShowsTheAdvisorsPhoneCost() throws Exception {
        JsonObject data = StandInBank.shippedData();
        JsonObject advisor = data.getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonObject("advisor");
        advisor.addProperty("phoneCostType", 3);
        advisor.addProperty("phoneCostLabel", "0,35 € / min");
        server.stop();
        server = StandInBank.start(data);
        StandInBank.logIn("12345678", "azerty12");
        Intent intent = new CreditNativeFeatureHandler().buildErrorIntent(DeepLinkDestination.CREDIT_LOGIN_ERROR, null);
        FragmentActivity screen = Robolectric.buildActivity(FlowHostFragment.class, intent).setup().get();
        click(withText(screen.getWindow().getDecorView(), screen.getString(R.string.credit_login_error_button)));
        PhoneDetailDialog[] dialog = new PhoneDetailDialog[1];
        StandInBank.await(() -> (dialog[0] = (PhoneDetailDialog) screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PhoneDetailDialog && f.getView() != null).findFirst().orElse(null)) != null);
        assertEquals("03 20 00 00 01", ((TextView) dialog[0].getView().findViewById(R.id.telephone_number)).getText().toString());
        assertEquals("0,35 € / min", ((TextView) dialog[0].getView().findViewById(R.id.cost_label)).getText().toString());
    }

    private static RdvSearchData appointments() {
        BaseResult result = SupportStreams.appointmentStream().observable.filter(r -> !(r instanceof LoadingResult)).blockingFirst();
        assertTrue(String.valueOf(result), result instanceof ReactiveStreamSuccess);
        return (RdvSearchData) ((RdvSearchResponse) ((ReactiveStreamSuccess) result).getResponse()).objects;
    }

    /** Loads the appointment page (SpidActivity) with the given parameters: the title of the page it shows. */
    private static String appointmentPage(java.util.HashMap<String, Object> params) throws Exception {
        FragmentActivity loading = Robolectric.buildActivity(SpidActivity.class,
                SpidActivity.buildIntent(RuntimeEnvironment.getApplication(), "RVSD_RDVWEBSPID.aspx", params, null)).setup().get();
        StandInBank.await(() -> Shadows.shadowOf(loading).peekNextStartedActivity() != null);
        SpidResponse page = (SpidResponse) Shadows.shadowOf(loading).getNextStartedActivity().getSerializableExtra("SPID_RESPONSE_EXTRA");
        return page.getView().getTitle();
    }

    /**
     * The appointments (LSTRDV): the list of the advisor's appointments with the free half-days,
     * grounds and kinds; the appointment page books one of the free half-days and cancels it again.
     */
    @Test
    public void appointmentsListBookAndCancel() throws Exception {
        RdvSearchData before = appointments();
        assertEquals(1, before.getRdvList().size());
        assertEquals(1, before.getNbRDV());
        assertFalse(before.getHalfDays().isEmpty());
        java.util.HashMap<String, Object> book = new java.util.HashMap<>();
        book.put("action", "book");
        book.put("demij", before.getHalfDays().get(0).getValue());
        book.put("motif", before.getGrounds().get(0).getCode());
        book.put("type", before.getTypes().get(0).getCode());
        assertEquals("Rendez-vous confirmé", appointmentPage(book));
        RdvSearchData booked = appointments();
        assertEquals(2, booked.getRdvList().size());
        String existing = before.getRdvList().get(0).getId();
        Appointment added = booked.getRdvList().get(existing.equals(booked.getRdvList().get(0).getId()) ? 1 : 0);
        assertEquals(before.getGrounds().get(0).getLabel(), added.getLib());
        java.util.HashMap<String, Object> cancel = new java.util.HashMap<>();
        cancel.put("action", "cancel");
        cancel.put("rdv", added.getId());
        assertEquals("Rendez-vous annulé", appointmentPage(cancel));
        assertEquals(1, appointments().getRdvList().size());
    }

    private static BaseResult first(EntryObservable stream) {
        return stream.observable.filter(r -> !(r instanceof LoadingResult)).blockingFirst();
    }

    private static CallbackSchedule slots() {
        BaseResult result = first(new ServiceRequests().createTimeSlotsRequest("CONTACT"));
        assertTrue(String.valueOf(result), result instanceof ReactiveStreamSuccess);
        return (CallbackSchedule) ((PhoneCallbackResponse) ((ReactiveStreamSuccess) result).getResponse()).objects;
    }

    /**
     * Being called back (WCB_PROP, WCB_DEM, the web callback screen's streams): the hours offered,
     * a request for the first one takes it out of the offer; a wrong number is refused (code 9).
     */
    @Test
    public void callbackRequest() throws Exception {
        CallbackSchedule offer = slots();
        TimeRange slot = null;
        for (int i = 0; slot == null; i++) {
            slot = offer.getDays().get(i).getHours().isEmpty() ? null : offer.getDays().get(i).getHours().get(0);
        }
        BaseResult sent = first(new ServiceRequests().createSendRequest("CONTACT", "0612345678", slot, "Question sur mon crédit"));
        assertTrue(String.valueOf(sent), sent instanceof ReactiveStreamSuccess);
        for (DaySchedule d : slots().getDays()) {
            for (TimeRange t : d.getHours()) {
                assertFalse(t.getStart().getDate().equals(slot.getStart().getDate()));
            }
        }
        BaseResult refused = first(new ServiceRequests().createSendRequest("CONTACT", "12", null, null));
        assertTrue(String.valueOf(refused), refused instanceof ReactiveStreamError);
        assertEquals(9, ((ReactiveStreamError) refused).getReturnCode());
    }

    /**
     * The agency map: the app has no map screen of its own (MapFragment has no subclass); a web
     * page's agency link (geo:) opens the device's map app at the branch.
     */
    @Test
    public void agencyLinkOpensTheMapApp() throws Exception {
        BaseWebViewFragment page = faqPage();
        String agency = "geo:0,0?q=Lendora+Lille+Grand+Place";
        assertTrue(Shadows.shadowOf(page.getWebView()).getWebViewClient().shouldOverrideUrlLoading(page.getWebView(), agency));
        Intent map = Shadows.shadowOf(page.requireActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals(agency, map.getData().toString());
    }

    /**
     * A page's phone link on a device with no app that dials: the app keeps running and the
     * link is not loaded as a page.
     */
    @Test
    public void phoneLinkWithoutDialerKeepsTheAppRunning() throws Exception {
        BaseWebViewFragment page = faqPage();
        // no app on the device answers the dial intent
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        String phone = "tel:0320000000";
        assertTrue(Shadows.shadowOf(page.getWebView()).getWebViewClient().shouldOverrideUrlLoading(page.getWebView(), phone));
    }

    /** The FAQ page in the app's web view, on a screen of its own. */
    private BaseWebViewFragment faqPage() {
        FragmentActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        BaseWebViewFragment page = new BaseWebViewFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        page.loadUrl(server.baseUrl() + "refonte/faq.html", true, true);
        return page;
    }
}
