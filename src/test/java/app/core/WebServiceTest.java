package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ei.webservice.exceptions.ServiceException;
import com.ei.webservice.exceptions.SessionException;
import com.ei.webservice.exceptions.WebServiceException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import retrofit2.HttpException;

import bankserver.BankServer;

/**
 * The web service layer against the stand-in bank server: a request of each family goes out
 * through the app's own request class, at the server URL setting, and comes back through its own
 * parser into its model classes; the error answers come back as the errors the app's handlers read.
 */
@RunWith(RobolectricTestRunner.class)
public class WebServiceTest {

    private static final String CURRENT_ACCOUNT = "0001726290001";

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

    /** The first result after the loading one. */
    @SuppressWarnings("unchecked")
    private static BaseResult result(Observable<? extends BaseResult> stream) {
        return ((Observable<BaseResult>) stream).filter(r -> !(r instanceof LoadingResult)).blockingFirst();
    }

    private static Object success(Observable<? extends BaseResult> stream) {
        BaseResult r = result(stream);
        assertTrue(String.valueOf(r), r instanceof ReactiveStreamSuccess);
        return ((ReactiveStreamSuccess) r).getResponse();
    }

    private static ReactiveStreamError error(Observable<? extends BaseResult> stream) {
        BaseResult r = result(stream);
        assertTrue(String.valueOf(r), r instanceof ReactiveStreamError);
        return (ReactiveStreamError) r;
    }

    private static void logIn() throws Exception {
        StandInBank.logIn("12345678", "azerty12");
    }

    /** IDE2.html (PlainRequest): a wrong password is refused with the attempts left, no session opens. */
    @Test
    public void wrongPasswordIsRefused() {
        LoginRepositoryHelper repository = new LoginRepositoryHelper();
        EntryObservable login = LoginRepositoryHelper.performLoginStatic(repository, "12345678", "faux1234",
                UserAccount.AuthenticationType.DEFAULT, AuthMode.PASSWORD, null, false, "12345678", null, null, false);
        ReactiveStreamError refused = error(login.observable);
        assertTrue(refused.getThrowable() instanceof ServiceException);
        assertEquals(2, refused.getReturnCode());
        assertTrue(refused.getReturnMessage().contains("2 essais"));
        assertFalse(AppSettings.isLoggedIn());
    }

    /** MobileServicesRequest/JsonRequest without a session: the FAQ (refonte/faq.html) into FaqResponse. */
    @Test
    public void faqComesFromTheServerUrlSetting() {
        assertEquals(server.baseUrl(), SessionManager.getServerUrl());
        FaqResponse faq = (FaqResponse) success(new FaqRequest().applyFilters());
        assertFalse(faq.questions.isEmpty());
        assertTrue(faq.questions.get(0).getLink().startsWith(server.baseUrl()));
    }

    /** PlainRequest without a session: the zip code search (CPLOCALITE.html), and a bad zip code. */
    @Test
    public void zipCodeSearch() {
        StringResponse found = (StringResponse) success(ConsentSettings.searchFederation("59000").observable);
        assertEquals(server.baseUrl(), found.objects);
        ReactiveStreamError bad = error(ConsentSettings.searchFederation("59").observable);
        assertTrue(bad.getThrowable() instanceof ServiceException);
        assertEquals(9, bad.getReturnCode());
    }

    /**
     * SecureRequest (refonte/username.html): refused by the app without a session, answered with
     * one, and a session the server ended gives the SessionException that logs the app out.
     */
    @Test
    public void secureRequestAndSession() throws Exception {
        assertTrue(error(new UserNameRequest().applyFilters()).getThrowable() instanceof SessionException);
        logIn();
        UserNameResponse name = (UserNameResponse) success(new UserNameRequest().applyFilters());
        assertEquals("12345678", name.userId);
        server.expireSessions();
        ReactiveStreamError expired = error(new UserNameRequest().applyFilters());
        assertTrue(expired.getThrowable() instanceof SessionException);
        assertEquals(1, expired.getReturnCode());
        StandInBank.await(() -> !AppSettings.isLoggedIn());
    }

    /** JSON body (refonte/password.html): a wrong old password is refused, the right one changes it for the next login. */
    @Test
    public void passwordChangeWithJsonBody() throws Exception {
        logIn();
        ReactiveStreamError wrong = error(new ModifyPasswordRequest("mauvais1", "nouveau99", "nouveau99").applyFilters());
        assertTrue(wrong.getThrowable() instanceof ServiceException);
        assertEquals(2, wrong.getReturnCode());
        PasswordChangedResponse changed = (PasswordChangedResponse) success(
                new ModifyPasswordRequest("azerty12", "nouveau99", "nouveau99").applyFilters());
        assertNotNull(changed.password_changed_date);
        assertTrue(success(LoginRepositoryHelper.performLoginStatic(new LoginRepositoryHelper(), "12345678", "nouveau99",
                UserAccount.AuthenticationType.DEFAULT, AuthMode.PASSWORD, null, false, "12345678", null, null, false).observable)
                instanceof UserResponse);
    }

    /**
     * RemoteRequest XML (LSTRIB.html, DETRIB.html): the RIB list and an account's RIB; an unknown
     * account and a session the server ended give the errors the app reads.
     */
    @Test
    public void ribListAndDetail() throws Exception {
        logIn();
        ItemListResponse list = (ItemListResponse) success(new LstribRequest().observe());
        assertFalse(list.objects.isEmpty());
        AccountDetails first = list.objects.get(0);
        assertNotNull(first.getRibIbanContainer());
        RibDetail detail = ((RibDetailResponse) success(new DetribRequest(first.getWebid()).observe())).objects;
        assertTrue(detail.getRibIbanContainer() != null && detail.getBic() != null);
        assertEquals(first.getOwner().trim(), detail.getDetailedOwner());
        ReactiveStreamError unknown = error(new DetribRequest("0000").observe());
        assertTrue(unknown.getThrowable() instanceof ServiceException);
        assertEquals(9, unknown.getReturnCode());
        server.expireSessions();
        assertTrue(error(new LstribRequest().observe()).getThrowable() instanceof SessionException);
    }

    /** LSTMVT2.html: the operations come ten a page, the recovery key asks for the next page. */
    @Test
    public void operationsPagedByRecoveryKey() throws Exception {
        logIn();
        OperationsPageWithKey first = ((KdResponse) success(new LstmvtRequest(CURRENT_ACCOUNT, null).observe())).objects;
        assertEquals(10, first.operations.size());
        assertNotNull(first.paginationKey);
        DetailsHolder newest = first.operations.get(0);
        assertNotNull(newest.getDate());
        assertNotNull(newest.getAmount());
        assertFalse(newest.getLabels().isEmpty());
        OperationsPageWithKey next = ((KdResponse) success(new LstmvtRequest(CURRENT_ACCOUNT, first.paginationKey).observe())).objects;
        assertFalse(next.operations.isEmpty());
        assertNull(next.paginationKey);
        assertTrue(next.operations.get(0).getDate().getTimeInMillis() <= first.operations.get(9).getDate().getTimeInMillis());
    }

    /** PFMINIT.html and CONS.html, XML services of the session: PFM settings and the advisor. */
    @Test
    public void pfmInitAndAdvisor() throws Exception {
        logIn();
        UserSettings settings = ((PfmInitResponse) success(
                new ClientCategoriesRequest(null, ClientCategoriesRequest.ActionType.INIT).observe())).objects;
        assertEquals(UserSettings.UserInfosState.pfm_enabled, settings.getUserInfos());
        assertNotNull(settings.getCategoryVersion());
        AdvisorInfo advisor = ((WebCallbackResponse) success(new ConsultationRequest().observe())).objects;
        assertNotNull(advisor.getName());
        assertNotNull(advisor.getOpeningHours());
    }

    /** VERSION.html (PlainRequest of the session): the identification ticket for the web space. */
    @Test
    public void identificationTicket() throws Exception {
        logIn();
        IdentificationTicketData ticket = ((IdentificationTicketResponse) success(new VersionedRequest().observe())).objects;
        assertNotNull(ticket.ticket);
        assertTrue(ticket.ticketConsumerUrl.startsWith(server.baseUrl()));
    }

    /**
     * TokenAuthRequest: the PFM REST API with the bearer token of pfm/ApiVersion.html gives the
     * categories; once the session has ended on the server the token is refused (HTTP 401).
     */
    @Test
    public void pfmRestApiWithBearerToken() throws Exception {
        logIn();
        BaseResult configuration = result(new ApiVersionRequest().applyFilters());
        ApiConfigLoader categories = new ApiConfigLoader(CategoriesFetchLambda.INSTANCE);
        CategoryList list = (CategoryList) success(categories.apply(configuration));
        assertFalse(list.objects.isEmpty());
        server.expireSessions();
        ReactiveStreamError refused = error(categories.apply(configuration));
        assertEquals(401, ((HttpException) refused.getThrowable()).code());
    }

    /**
     * StreamHandler: the RIB detail stream of the repository, subscribed as the screens do,
     * hands the success to onResult and an error answer to the error handler.
     */
    @Test
    public void streamHandlerDeliversResults() throws Exception {
        logIn();
        List<Object> delivered = new ArrayList<>();
        ResultHandler errors = new ResultHandler() {
            @Override
            public void onFailure(ReactiveStreamError error) {
                delivered.add(error);
            }
        };
        StreamHandler handler = new StreamHandler(errors) {
            @Override
            public void onResult(EntityId streamEntry, ReactiveStreamSuccess result) {
                delivered.add(result.getResponse());
            }
        };
        HotStreamCache.subscribe(new RibIbanRepository().ribIbanDetail(CURRENT_ACCOUNT), handler);
        StandInBank.await(() -> !delivered.isEmpty());
        assertTrue(delivered.get(0) instanceof RibDetailResponse);
        HotStreamCache.subscribe(new RibIbanRepository().ribIbanDetail("0000"), handler);
        StandInBank.await(() -> delivered.size() > 1);
        assertEquals(9, ((ReactiveStreamError) delivered.get(1)).getReturnCode());
    }

    /**
     * SOAP (card payment of a late amount): VIREMENT.html gives the payment token; the card goes
     * in the SOAP ValiderPaiementRequest; a card number the bank refuses is a payment error and the
     * payment is not authorised (2000); a good card makes it ready, and the card screen's final
     * PaymentRequest closes it.
     */
    @Test
    public void soapCardPayment() throws Exception {
        logIn();
        CardPayment payment = ((ItemResponse) success(AccountStreamService.getCardPaymentStream(null, 90.0, "EUR").observable)).objects;
        assertNotNull(payment.getToken());
        List<Object> outcome = new ArrayList<>();
        PaymentProcessor.instance = new PaymentProcessor(App.instance, new PaymentProcessor.PaymentProcessorListener() {
            @Override
            public void onSuccess() {
                outcome.add("success");
            }

            @Override
            public void onReadyToValidate() {
                outcome.add("ready");
            }

            @Override
            public void onError(int error) {
                outcome.add(error);
            }
        });
        PaymentProcessor.startPayment(payment.getToken());
        PaymentProcessor.instance.submitCard("4970101122334456", "123", 12, 2099, false);
        StandInBank.await(() -> !outcome.isEmpty());
        assertEquals(6, outcome.get(0));
        ReactiveStreamError notAuthorised = error(AccountStreamService.getCardPaymentForAmount(null, new Money(90.0, "EUR"), payment).observable);
        assertEquals(2000, notAuthorised.getReturnCode());
        PaymentProcessor.instance.submitCard("4970101122334455", "123", 12, 2099, false);
        StandInBank.await(() -> outcome.size() > 1);
        assertEquals("ready", outcome.get(1));
        new PaymentRequest(SessionManager.getServerUrl() + "PAIEMENTFINAL.html", null, 90.0, "EUR", "V", "U", payment.getKey(),
                new PaymentFailureListener() {
                    @Override
                    public void onFailure(String message) {
                        outcome.add(message);
                    }

                    @Override
                    public void onStart2(ServiceRequest request) {
                    }

                    @Override
                    public void onFinish(ServiceRequest request) {
                    }

                    @Override
                    public void onError(WebServiceException e, ServiceRequest request) {
                        outcome.add(e);
                    }
                }).execute();
        StandInBank.await(() -> outcome.size() > 2);
        assertTrue(String.valueOf(outcome.get(2)), String.valueOf(outcome.get(2)).contains("bien été pris en compte"));
    }
}
