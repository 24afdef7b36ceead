package app.core;

import static app.core.UserSteps.awaitText;
import static app.core.UserSteps.follow;
import static app.core.UserSteps.shown;
import static app.core.UserSteps.tap;
import static app.core.UserSteps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;


import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import bankserver.BankServer;

/**
 * Navigation from the launcher by taps: the tab bar after login, the more menu, the profile and
 * its rows, the home's news and account widget, and logging out.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    private BankServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInBank.start();
        // a new install: no saved user (the logouts of earlier tests leave theirs)
        PrefsStore.putValue("SAVED_USERS", new ArrayList<UserAccount>());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * After login the user stands on the accounts tab (the home's news and widget) with the tab
     * bar; each tab is reached by tapping it, and the more menu logs out to the login screen.
     */
    @Test
    public void tabsAreReachedFromTheHomeAndTheMoreMenuLogsOut() throws Exception {
        Activity home = UserSteps.logIn("12345678", "azerty12");
        assertEquals(HomeActivity.class, home.getClass());
        awaitText(home, "Mes actualités");
        awaitText(home, "Compte de dépôt");
        List<String> tabs = new ArrayList<>();
        for (TabBarView bar : shown(home, TabBarView.class)) {
            for (TextView label : StandInBank.views(bar, TextView.class, new ArrayList<>())) {
                tabs.add(label.getText().toString());
            }
        }
        assertEquals(Arrays.asList("Mes comptes", "Mes documents", "Mon conseiller", "Mon budget", "Menu"), tabs);

        Activity documents = tap(home, "Mes documents");
        awaitText(documents, "Mes documents de Claire Dubois");
        Activity budget = tap(documents, "Mon budget");
        awaitText(budget, "Mon budget de Claire Dubois");
        Activity advisor = tap(budget, "Mon conseiller");
        awaitText(advisor, "Écrire au service clients");
        assertEquals(HomeActivity.class, tap(advisor, "Mes comptes").getClass());

        Activity menu = tap(advisor, "Menu");
        assertEquals(PfmMenuActivity.class, menu.getClass());
        Activity[] login = {tap(menu, "Se déconnecter")};
        StandInBank.await(() -> (login[0] = follow(login[0])) instanceof LogoScreenActivity);
        awaitText(login[0], "Se connecter");
        assertFalse(AppSettings.isLoggedIn());
    }

    /** The more menu lists the profile; its rows open their screens; the profile logs out too. */
    @Test
    public void profileRowsOpenTheirScreens() throws Exception {
        Activity menu = tap(UserSteps.logIn("12345678", "azerty12"), "Menu");
        UserSteps.scrollDown(menu);
        Activity profile = tap(menu, "Mon profil");
        awaitText(profile, "Mme Claire Dubois");

        Activity personal = tap(profile, "Informations personnelles");
        assertEquals(TitledFragment.class, personal.getClass());
        String page = UserSteps.webPage(personal);
        assertTrue(page, page.startsWith("200 ") && page.contains("Nom : MME Claire Dubois") && page.contains("Adresse : 24 rue Nationale, 59000 Lille")
                && page.contains("Téléphone : 06 12 34 56 78") && page.contains("E-mail : claire.dubois@example.org"));
        assertSame(profile, tap(profile, "Confidentialité"));
        awaitText(profile, "Donner mon avis");
        profile.onBackPressed();
        UserSteps.scrollDown(profile);
        assertSame(profile, tap(profile, "Mot de passe"));
        awaitText(profile, "Déconnexion automatique");

        Activity[] login = {tap(profile, "Se déconnecter")};
        StandInBank.await(() -> (login[0] = follow(login[0])) instanceof LogoScreenActivity);
        assertFalse(AppSettings.isLoggedIn());
    }

    /**
     * Job: "Donner mon avis" (profile, Confidentialité) loads the feedback page at the stand-in
     * bank's default address, a form whose answer the bank takes.
     */
    @Test
    public void feedbackPageTakesTheAnswer() throws Exception {
        Activity menu = tap(UserSteps.logIn("12345678", "azerty12"), "Menu");
        UserSteps.scrollDown(menu);
        Activity profile = tap(menu, "Mon profil");
        awaitText(profile, "Mme Claire Dubois");
        tap(profile, "Confidentialité");
        Activity page = tap(profile, "Donner mon avis");
        assertEquals(TitledFragment.class, page.getClass());
        WebView web = StandInBank.views(page.getWindow().getDecorView(), WebView.class, new ArrayList<>()).get(0);
        URL url = new URL(Shadows.shadowOf(web).getLastLoadedUrl());
        assertEquals("http://localhost:8089/refonte/avis.html", url.getProtocol() + "://" + url.getAuthority() + url.getPath());
        // that page, asked of this test's server in place of the default address
        URL here = new URL(server.baseUrl().replace("/wsmobile/fr/", url.getFile()));
        String form = new String(here.openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(form, form.contains("<form method=\"post\" action=\"avis.html\">"));
        HttpURLConnection answer = (HttpURLConnection) new URL(here, "avis.html").openConnection();
        answer.setDoOutput(true);
        answer.getOutputStream().write("mark=4&comment=Pratique".getBytes(StandardCharsets.UTF_8));
        assertTrue(new String(answer.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("Votre avis a bien été enregistré."));
    }

    /** A news item with a link opens its page. */
    @Test
    public void newsItemWithALinkOpensItsPage() throws Exception {
        JsonObject link = new JsonObject();
        link.addProperty("url", "refonte/budget.html");
        link.addProperty("type", "RELATIVE");
        link.addProperty("method", "GET");
        server.state().user("12345678").getAsJsonArray("notifications").get(0).getAsJsonObject().add("link", link);
        Activity home = UserSteps.logIn("12345678", "azerty12");
        Activity[] page = {tap(home, "La dernière échéance de votre crédit renouvelable n'a pas pu être prélevée.")};
        StandInBank.await(() -> texts(page[0] = follow(page[0])).contains("Mon budget de Claire Dubois"));
    }

    /** The advisor tab's FAQ: each question opens its own answer, the server's page of its link. */
    @Test
    public void advisorFaqQuestionsOpenTheirAnswers() throws Exception {
        Activity advisor = tap(UserSteps.logIn("12345678", "azerty12"), "Mon conseiller");
        awaitText(advisor, "Comment joindre mon conseiller ?");
        String[][] questions = {{"Comment modifier mon mot de passe ?", "deux fois le nouveau"}, {"Comment activer mon code PIN ?", "choisissez votre code PIN"},
                {"Comment demander un financement ?", "Utiliser mon crédit"}, {"Comment joindre mon conseiller ?", "demander à être rappelé"}};
        for (String[] question : questions) {
            String page = UserSteps.webPage(tap(advisor, question[0]));
            assertTrue(page, page.startsWith("200 ") && page.contains("<h1>" + question[0] + "</h1>") && page.contains(question[1]));
        }
    }

    /**
     * A news item's link sends its read feedback (messages_lu): the server keeps the item read, and
     * the next login's news give it as no longer new.
     */
    @Test
    public void readNewsItemStaysRead() throws Exception {
        String item = "La dernière échéance de votre crédit renouvelable n'a pas pu être prélevée.";
        JsonObject news = server.state().user("12345678").getAsJsonArray("notifications").get(0).getAsJsonObject();
        assertTrue(news.get("isNew").getAsBoolean());
        Activity home = UserSteps.logIn("12345678", "azerty12");
        Activity[] page = {tap(home, item)};
        StandInBank.await(() -> texts(page[0] = follow(page[0])).contains("Montant dû"));
        StandInBank.await(() -> !news.get("isNew").getAsBoolean());
        Activity[] login = {tap(tap(home, "Menu"), "Se déconnecter")};
        StandInBank.await(() -> (login[0] = follow(login[0])) instanceof LogoScreenActivity);
        StandInBank.logIn("12345678", "azerty12");
        List<BaseResult> results = new java.util.concurrent.CopyOnWriteArrayList<>();
        io.reactivex.disposables.Disposable subscription = new NotificationsRepository().buildNotificationsStream().getObservable().subscribe(results::add);
        StandInBank.await(() -> results.stream().anyMatch(r -> r instanceof ReactiveStreamSuccess));
        subscription.dispose();
        for (BaseResult result : results) {
            if (result instanceof ReactiveStreamSuccess) {
                for (FeedNotification notification : ((NotificationsResponse) ((ReactiveStreamSuccess) result).getResponse()).notifications) {
                    assertFalse(String.valueOf(notification), "N001".equals(notification.getId()) && Boolean.TRUE.equals(notification.isNew()));
                }
            }
        }
    }

    /**
     * 12345678's unpaid instalment news opens the late payment screen after 11223344, who has no
     * right to it ("PEC"), has logged in and out.
     */
    @Test
    public void latePaymentNewsAfterAnotherUsersSession() throws Exception {
        String item = "La dernière échéance de votre crédit renouvelable n'a pas pu être prélevée.";
        Activity[] screen = {tap(tap(UserSteps.logIn("11223344", "tulipe59"), "Menu"), "Se déconnecter")};
        StandInBank.await(() -> (screen[0] = follow(screen[0])) instanceof LogoScreenActivity);
        // the next user of this phone: past the saved user, "Ajouter un utilisateur"
        Activity login = UserSteps.launch();
        awaitText(login, "Mme Léa Moreau");
        tap(tap(login, "Mme Léa Moreau"), "Ajouter un utilisateur");
        StandInBank.await(() -> shown(login, android.widget.EditText.class).size() == 2);
        UserSteps.type(login, 0, "12345678");
        UserSteps.type(login, 1, "azerty12");
        screen[0] = tap(login, "SE CONNECTER");
        StandInBank.await(() -> texts(screen[0] = follow(screen[0])).contains(item));
        screen[0] = tap(screen[0], item);
        StandInBank.await(() -> texts(screen[0] = follow(screen[0])).contains("Montant dû"));
    }

    /** The support page's first tab, a view given inline (here with an analytic), reports it once when shown. */
    @Test
    public void supportPageTabReportsItsAnalyticsOnce() throws Exception {
        Activity menu = tap(UserSteps.logIn("12345678", "azerty12"), "Menu");
        UserSteps.scrollDown(menu);
        Activity[] page = {tap(menu, "Paramètres")};
        StandInBank.await(() -> texts(page[0] = follow(page[0])).contains("Aide et assistance"));
        // the page's response, taken before its screen opens
        UserSteps.press(page[0], "Aide et assistance");
        android.content.Intent[] next = {null};
        StandInBank.await(() -> {
            next[0] = Shadows.shadowOf(page[0].getApplication()).getNextStartedActivity();
            if (next[0] != null && !next[0].hasExtra("SPID_RESPONSE_EXTRA")) {
                UserSteps.open(next[0]);
            }
            return next[0] != null && next[0].hasExtra("SPID_RESPONSE_EXTRA");
        });
        SpidResponse response = (SpidResponse) next[0].getSerializableExtra("SPID_RESPONSE_EXTRA");
        SpidAnalytic analytic = new SpidAnalytic();
        analytic.setType("page");
        analytic.setName("faq");
        response.getTabs().getTabViews().get(0).getSource().getView().setAnalytics(new ArrayList<>(Arrays.asList(analytic)));
        next[0].putExtra("SPID_RESPONSE_EXTRA", response);
        List<SpidAnalytic> reported = new ArrayList<>();
        kotlin.jvm.functions.Function1<ArrayList<SpidAnalytic>, kotlin.Unit> tracker = FragmentNavigator.getAppConfig().onAnalyticsReceived;
        FragmentNavigator.getAppConfig().onAnalyticsReceived = analytics -> {
            reported.addAll(analytics);
            return kotlin.Unit.INSTANCE;
        };
        try {
            awaitText(UserSteps.open(next[0]), "Comment activer mon code PIN ?");
        } finally {
            FragmentNavigator.getAppConfig().onAnalyticsReceived = tracker;
        }
        assertEquals(Arrays.asList(analytic), reported);
    }

    /** The account widget's last page, past the accounts it shows, opens the list of all accounts. */
    @Test
    public void widgetMorePageOpensAllTheAccounts() throws Exception {
        Activity accounts = tap(UserSteps.logIn("12345678", "azerty12"), "Voir plus");
        assertEquals(AccountTabsActivity.class, accounts.getClass());
        awaitText(accounts, "Carte à débit différé");
    }
}
