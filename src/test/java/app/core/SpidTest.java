package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.UnderlineSpan;

import com.e_i.bad.views.common.bbcode.BADTypefaceTextAppearanceSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;

import bankserver.BankServer;

/**
 * Server-driven (SPID) pages, deep links, redirects, web views, help (FAQ, call-back form) and the
 * tab bar, against the stand-in bank server; and the rules they rest on: bbcode text, text
 * templates, link resolution, deep-link parsing, navigation targets.
 */
@RunWith(RobolectricTestRunner.class)
public class SpidTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** bbcode tags are stripped, known ones become spans over the plain text; "[[" "]]" escape brackets. */
    @Test
    public void bbcodeTagsBecomeSpansOverThePlainText() {
        BBCodeTextView view = new BBCodeTextView(context, null);
        view.setText("[B]Solde[/B] : [u]12 €[/u] [z]x[/z] [[y]]");
        CharSequence text = view.getText();
        assertEquals("Solde : 12 € x [y]", text.toString());
        Spanned spanned = (Spanned) text;
        BADTypefaceTextAppearanceSpan[] bold = spanned.getSpans(0, text.length(), BADTypefaceTextAppearanceSpan.class);
        assertEquals(1, bold.length);
        assertEquals(0, spanned.getSpanStart(bold[0]));
        assertEquals(5, spanned.getSpanEnd(bold[0]));
        UnderlineSpan[] underlined = spanned.getSpans(0, text.length(), UnderlineSpan.class);
        assertEquals(1, underlined.length);
        assertEquals(8, spanned.getSpanStart(underlined[0]));
        assertEquals(12, spanned.getSpanEnd(underlined[0]));

        view.setText("Aucune balise");
        assertFalse(view.getText() instanceof Spanned);
    }

    /** Templates fill camelCase keys, each wherever it stands; a key the pattern lacks is refused. */
    @Test
    public void textTemplatesFillTheirKeys() {
        assertEquals("12/01 - 09:00 à 09:30 (09:00)", new TextTemplate("{date} - {hourStart} à {hourEnd} ({hourStart})")
                .put("date", "12/01").bind("hourStart", "09:00").bind("hourEnd", "09:30").format().toString());
        try {
            new TextTemplate("Avec {advisor}").put("bank", "Lille");
            fail("a key the pattern lacks is refused");
        } catch (IllegalArgumentException expected) {
            // the caller's slip is reported at once
        }
    }

    /** Native links find their destination whatever their case; other links are no deep link. */
    @Test
    public void deepLinksAreParsedFromTheirScheme() {
        SpidLink callback = new SpidLink("WebCallback://?message=rappel&origin=aide", SpidLink.LinkType.NATIVE);
        assertEquals(DeepLinkDestination.WEBCALLBACK, DeepLinkDestination.Companion.findDestination(callback));
        Intent intent = DeepLinkDestination.Companion.buildIntent(context, callback, null);
        assertEquals(HelpActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("rappel", intent.getStringExtra("EXTRA_MESSAGE"));
        assertEquals("aide", intent.getStringExtra("EXTRA_ORIGIN"));

        assertTrue(DeepLinkDestination.isDeepLink(new SpidLink("SPID://page", SpidLink.LinkType.NATIVE)));
        assertFalse(DeepLinkDestination.isDeepLink(new SpidLink("nothing://page", SpidLink.LinkType.NATIVE)));
        assertNull(DeepLinkDestination.Companion.findDestination(new SpidLink("home", SpidLink.LinkType.RELATIVE)));
        assertNull(DeepLinkDestination.Companion.buildIntent(context, new SpidLink("exit", SpidLink.LinkType.NATIVE), null));
    }

    /** A relative link goes to the server URL setting, an absolute one to its own URL; its parameters are sent; a browser link to a relative address opens it on the server. */
    @Test
    public void linksResolveAgainstTheServerUrl() {
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("webid", "CPT1");
        LinkRequest relative = new LinkRequest(new SpidLink("CHQ1_VISUCHQ.aspx", SpidLink.LinkType.RELATIVE,
                ServiceRequest.HttpMethod.GET, parameters));
        assertEquals(ArrayUtil.normalizeUrl(SessionManager.getServerUrl()), relative.getRequestPath());
        assertEquals(ServiceRequest.HttpMethod.GET, relative.getMethod());
        boolean sent = false;
        for (RequestParameter parameter : relative.requestParameters) {
            sent |= "webid".equals(parameter.name) && "CPT1".equals(parameter.value);
        }
        assertTrue(sent);

        LinkRequest absolute = new LinkRequest(new SpidLink("https://aide.example/page", SpidLink.LinkType.ABSOLUTE));
        assertEquals("", absolute.getRequestPath());
        assertEquals(ServiceRequest.HttpMethod.POST, absolute.getMethod());
        assertEquals("https://aide.example/page",
                new SpidLink("browser://https://aide.example/page", SpidLink.LinkType.NATIVE).asBrowserUrl("browser://"));
        assertEquals(SessionManager.getServerUrl() + "refonte/faq.html",
                new SpidLink("browser://refonte/faq.html", SpidLink.LinkType.NATIVE).asBrowserUrl("browser://"));
    }

    /**
     * Help from the menu: the advisor tab (a bankteller:// entry) opens the advisor screen, whose
     * FAQ lists the server's questions; a question opens its page in the app's web view (no
     * Custom Tabs browser here), which loads the page's address on the server.
     */
    @Test
    public void advisorTabShowsTheFaqAndOpensAQuestion() throws Exception {
        BankServer server = StandInBank.start();
        try {
            android.app.Activity documents = loggedInTab(1).get();
            tap(findText(findView(documents.getWindow().getDecorView(), TabBarView.class), "Mon conseiller"));
            Intent advisor = started(documents, i -> AdvisorTab.class.getName().equals(i.getComponent().getClassName()));
            ActivityController<AdvisorTab> faq = Robolectric.buildActivity(AdvisorTab.class, advisor).setup();
            StandInBank.await(() -> shownText(faq.get(), "Comment activer mon code PIN ?") != null);
            tap(shownText(faq.get(), "Comment activer mon code PIN ?"));
            Intent web = startedWith(faq.get(), "EXTRA_ACTIVITY_TITLE");
            ActivityController<? extends android.app.Activity> page = Robolectric.buildActivity(
                    Class.forName(web.getComponent().getClassName()).asSubclass(android.app.Activity.class), web).setup();
            android.webkit.WebView view = findView(page.get().getWindow().getDecorView(), android.webkit.WebView.class);
            StandInBank.await(() -> Shadows.shadowOf(view).getLastLoadedUrl() != null);
            assertTrue(Shadows.shadowOf(view).getLastLoadedUrl().startsWith(server.baseUrl() + "faq/code-pin.html?"));
        } finally {
            server.stop();
        }
    }

    /**
     * Help from a page's call-back link (webcallback://, logged in): the help screen asks the
     * server for the call-back hours and shows the call-back form (its title items built).
     */
    @Test
    public void callBackLinkOpensTheHelpForm() throws Exception {
        BankServer server = StandInBank.start();
        try {
            StandInBank.logIn("12345678", "azerty12");
            StandInBank.withPlayServices();
            Intent help = DeepLinkDestination.Companion.buildIntent(context,
                    new SpidLink("webcallback://?origin=aide", SpidLink.LinkType.NATIVE), null);
            ActivityController<HelpActivity> screen = Robolectric.buildActivity(HelpActivity.class, help).setup();
            StandInBank.await(() -> shownText(screen.get(), context.getString(com.creatis_prod.bad.R.string.webcallback_description)) != null);
            assertTrue(shownText(screen.get(), context.getString(com.creatis_prod.bad.R.string.webcallback_phone_number_title)) != null);
        } finally {
            server.stop();
        }
    }

    /**
     * After login the server's menu gives the tab bar: a SPID tab's host shows its page and the
     * bar with every tab; tapping the tab shown opens nothing, tapping another SPID tab opens that
     * tab's host on its page, the tapped tab being the active one.
     */
    @Test
    public void tappedTabShowsItsPageWithTheTabBar() throws Exception {
        BankServer server = StandInBank.start();
        try {
            android.app.Activity documents = loggedInTab(1).get();
            StandInBank.await(() -> shownText(documents, "Mes documents de Claire Dubois") != null);
            TabBarView bar = findView(documents.getWindow().getDecorView(), TabBarView.class);
            assertEquals(5, bar.getChildCount());
            assertEquals(android.view.View.VISIBLE, bar.getVisibility());
            tap(findText(bar, "Mes documents"));
            assertNull(Shadows.shadowOf(documents).getNextStartedActivity());

            tap(findText(bar, "Mon budget"));
            Intent budget = startedWith(documents, "com.e_i.bad.controls.spid.BadSpidLoadingActivity.SPID_LINK_EXTRA");
            assertEquals(SpidLoadingBase.getSubclasses().get(3).getName(), budget.getComponent().getClassName());
            assertSame(FeatureFlags.TabBarCompanion.getTabs().get(3), FeatureFlags.TabBarCompanion.getActiveTab());
            ActivityController<? extends SpidLoadingBase> page = Robolectric.buildActivity(SpidLoadingBase.getSubclasses().get(3), budget).setup();
            StandInBank.await(() -> shownText(page.get(), "Mon budget de Claire Dubois") != null);
            assertTrue(findText(findView(page.get().getWindow().getDecorView(), TabBarView.class), "Mes documents").isShown());
        } finally {
            server.stop();
        }
    }

    /**
     * The accounts tab (an account:// entry) leads to the accounts screen, whose cards tab shows
     * the server's cards page; a card's page, a new root of the same navigation, opens the SPID
     * redirect screen, which brings the accounts screen back with the page shown in its cards tab.
     */
    @Test
    public void cardPageIsRedirectedIntoTheAccountsScreen() throws Exception {
        BankServer server = StandInBank.start();
        try {
            // the bank switches the cards on: a FEATURE entry of its menu
            com.google.gson.JsonObject cards = new com.google.gson.JsonObject();
            cards.addProperty("id", "CREDIT_CARDS");
            cards.addProperty("title", "Mes cartes");
            cards.addProperty("type", "FEATURE");
            server.state().bank().getAsJsonArray("menus").add(cards);
            android.app.Activity documents = loggedInTab(1).get();
            tap(findText(findView(documents.getWindow().getDecorView(), TabBarView.class), "Mes comptes"));
            assertEquals(HomeActivity.class.getName(), started(documents, i -> i.getComponent() != null).getComponent().getClassName());
            // the home's accounts widget (ElementDetailFragment) opens the accounts screen
            ActivityController<AccountTabsActivity> accounts = Robolectric.buildActivity(AccountTabsActivity.class,
                    AccountTabsActivity.Companion.createIntent(context)).setup();
            accounts.get().getViewPager().setCurrentItem(AccountTabsActivity.Companion.getTabs().indexOf(AccountTab.CARD));
            StandInBank.await(() -> shownText(accounts.get(), "Visa Premier") != null);
            tap(shownText(accounts.get(), "Visa Premier"));

            Intent redirect = startedWith(accounts.get(), "SPID_RESPONSE_EXTRA");
            assertEquals(SpidRedirectActivity.class.getName(), redirect.getComponent().getClassName());
            ActivityController<SpidRedirectActivity> redirecting = Robolectric.buildActivity(SpidRedirectActivity.class, redirect).setup();
            assertTrue(redirecting.get().isFinishing());
            Intent back = startedWith(redirecting.get(), "SPID_RESPONSE_EXTRA");
            assertEquals(AccountTabsActivity.class.getName(), back.getComponent().getClassName());
            assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
            accounts.newIntent(back);
            StandInBank.await(() -> shownText(accounts.get(), "Plafond : 2500") != null);
        } finally {
            server.stop();
        }
    }

    /**
     * A root page goes to the redirect screen only when it belongs to the navigation shown while
     * an account:// tab is active; otherwise to the SPID host of the active tab. Only the hosts of
     * the existing tabs are tab hosts (they get the tab bar), and only with several tabs.
     */
    @Test
    public void rootPageTargetFollowsTheActiveTabAndTheNavigationShown() {
        java.util.List<FeatureEntry> saved = FeatureFlags.TabBarCompanion.getTabs();
        try {
            FeatureFlags.TabBarCompanion.setTabs(new java.util.ArrayList<>(java.util.Arrays.asList(
                    new FeatureEntry("Mes comptes", null, new SpidLink("account://", SpidLink.LinkType.NATIVE), FeatureType.ENTRY, "ACCOUNTS"),
                    new FeatureEntry("Mes documents", null, new SpidLink("refonte/documents.html", SpidLink.LinkType.RELATIVE), FeatureType.ENTRY, "DOCUMENTS"))));
            FeatureFlags.TabBarCompanion.setActiveIndex(0);
            NavigationHelper.setCurrentNavigationId("CARTES");
            assertEquals(SpidRedirectActivity.class, NavigationHelper.resolveTargetActivity(root("CARTES")));
            assertEquals(SpidLoadingBase.getSubclasses().get(0), NavigationHelper.resolveTargetActivity(root("PRETS")));
            FeatureFlags.TabBarCompanion.setActiveIndex(1);
            assertEquals(SpidLoadingBase.getSubclasses().get(1), NavigationHelper.resolveTargetActivity(root("CARTES")));

            assertTrue(ActivityNavigationHelper.Companion.isTaskStacked(Robolectric.buildActivity(SpidLoadingBase.getSubclasses().get(1)).get()));
            assertEquals(-1, TabBarView.tabIndexFor(Robolectric.buildActivity(SpidLoadingBase.getSubclasses().get(2)).get()));
            FeatureFlags.TabBarCompanion.getTabs().remove(1);
            assertFalse(ActivityNavigationHelper.Companion.isTaskStacked(Robolectric.buildActivity(SpidLoadingBase.getSubclasses().get(0)).get()));
        } finally {
            FeatureFlags.TabBarCompanion.setTabs(saved);
            FeatureFlags.TabBarCompanion.setActiveIndex(0);
            NavigationHelper.setCurrentNavigationId(null);
        }
    }

    private static NavigationRequest root(String navigationId) {
        return new NavigationRequest(null, null, navigationId, null, null, NavigationType.ROOT);
    }

    /**
     * A push redirect opens the coordinates check: the SPID loading screen on a GET of the
     * coordinates page with action=check.
     */
    @Test
    public void pushRedirectOpensTheCoordinatesPage() throws Exception {
        ActivityController<PushRedirectActivity> push = Robolectric.buildActivity(PushRedirectActivity.class).setup();
        assertTrue(push.get().isFinishing());
        Intent loading = startedWith(push.get(), "com.e_i.bad.controls.spid.BadSpidLoadingActivity.SPID_LINK_EXTRA");
        assertEquals(SpidActivity.class.getName(), loading.getComponent().getClassName());
        SpidLink link = (SpidLink) loading.getSerializableExtra("com.e_i.bad.controls.spid.BadSpidLoadingActivity.SPID_LINK_EXTRA");
        assertEquals(context.getString(com.creatis_prod.bad.R.string.spid_link_coordinates_update), link.getUrl());
        assertEquals(ServiceRequest.HttpMethod.GET, link.getMethod());
        assertEquals("check", link.getParameters().get("action"));
    }

    /**
     * The coordinates page links to its update form: following the link shows the form, its
     * e-mail input is filled and submitted, the server records the address and answers the page.
     */
    @Test
    public void pageLinkLeadsToAFormThatIsFilledAndSubmitted() throws Exception {
        BankServer server = StandInBank.start();
        try {
            StandInBank.logIn("12345678", "azerty12");
            Intent intent = DeepLinkDestination.createActionIntent(context, CoordinatesUpdateAction.CHECK);
            ActivityController<SpidActivity> loading = Robolectric.buildActivity(SpidActivity.class, intent).setup();
            Intent pageIntent = startedWith(loading.get(), "SPID_RESPONSE_EXTRA");
            ActivityController<? extends android.app.Activity> page = Robolectric.buildActivity(
                    Class.forName(pageIntent.getComponent().getClassName()).asSubclass(android.app.Activity.class), pageIntent).setup();
            StandInBank.await(() -> shownText(page.get(), "Modifier mes coordonnées") != null);
            android.view.View link = shownText(page.get(), "Modifier mes coordonnées");
            while (!link.hasOnClickListeners()) {
                link = (android.view.View) link.getParent();
            }
            link.performClick();

            Intent formIntent = startedWith(page.get(), "SPID_RESPONSE_EXTRA");
            ActivityController<? extends android.app.Activity> form = Robolectric.buildActivity(
                    Class.forName(formIntent.getComponent().getClassName()).asSubclass(android.app.Activity.class), formIntent).setup();
            android.widget.EditText email = findView(form.get().getWindow().getDecorView(), android.widget.EditText.class);
            assertEquals("claire.dubois@example.org", email.getText().toString());
            email.setText("claire.d@example.org");
            shownText(form.get(), "Valider").performClick();
            StandInBank.await(() -> "claire.d@example.org".equals(server.state().user("12345678").get("email").getAsString()));
            SpidResponse answer = (SpidResponse) startedWith(form.get(), "SPID_RESPONSE_EXTRA").getSerializableExtra("SPID_RESPONSE_EXTRA");
            assertEquals("E-mail : claire.d@example.org", answer.getView().getAllSpidItems().get(0).findOutput("title").getValue());
        } finally {
            server.stop();
        }
    }

    /**
     * A website deep link opens the web view screen, which asks the server for a one-time
     * identification ticket and then shows the ticket page that redirects to the site's page.
     */
    @Test
    public void websiteLinkOpensThePageWithAnIdentificationTicket() throws Exception {
        BankServer server = StandInBank.start();
        try {
            StandInBank.logIn("12345678", "azerty12");
            android.webkit.WebView view = websitePage("linkUrl", "espace/offres.html");
            android.net.Uri loaded = android.net.Uri.parse(Shadows.shadowOf(view).getLastLoadedUrl());
            assertTrue(loaded.toString().startsWith(server.baseUrl() + "ticket.html?"));
            assertEquals(32, loaded.getQueryParameter("ticket").length());
            assertEquals("espace/offres.html", loaded.getQueryParameter("redirect_url"));
        } finally {
            server.stop();
        }
    }

    /** A website deep link by its link id asks for JavaScript, and its page gets it. */
    @Test
    public void websiteLinkByIdOpensThePageWithJavaScript() throws Exception {
        BankServer server = StandInBank.start();
        try {
            StandInBank.logIn("12345678", "azerty12");
            assertTrue(websitePage("linkID", "OFFRES").getSettings().getJavaScriptEnabled());
        } finally {
            server.stop();
        }
    }

    /** Opens the website deep link with the one parameter; the web view of its page, once it has loaded a URL. */
    private android.webkit.WebView websitePage(String key, String value) throws Exception {
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put(key, value);
        Intent intent = DeepLinkDestination.Companion.buildIntent(context,
                new SpidLink("app_website://", SpidLink.LinkType.NATIVE, null, parameters), null);
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<WebViewActivity> browser = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        Intent web = startedWith(browser.get(), "EXTRA_ACTIVITY_TITLE");
        ActivityController<? extends android.app.Activity> page = Robolectric.buildActivity(
                Class.forName(web.getComponent().getClassName()).asSubclass(android.app.Activity.class), web).setup();
        android.webkit.WebView view = findView(page.get().getWindow().getDecorView(), android.webkit.WebView.class);
        StandInBank.await(() -> Shadows.shadowOf(view).getLastLoadedUrl() != null);
        return view;
    }

    /**
     * An OAuth deep link is prechecked by the server; with no enrolled device the app hands the
     * request to the bank's web page, with the link's parameters. A link the server refuses (no
     * return address) shows the server's reason, and closing it closes the redirect screen.
     */
    @Test
    public void oauthDeepLinkFallsBackToTheWebPage() throws Exception {
        BankServer server = StandInBank.start();
        try {
            HashMap<String, Object> parameters = new HashMap<>();
            parameters.put("client_id", "AGREG1");
            parameters.put("redirect_uri", "https://agregateur.example/retour");
            parameters.put("state", "x42");
            ActivityController<LoginRedirectActivity> redirect = Robolectric.buildActivity(LoginRedirectActivity.class,
                    new Intent(context, LoginRedirectActivity.class).putExtra("DEEP_LINK_PARAMETERS", parameters)).setup();
            android.net.Uri page = webPage(redirect).getData();
            assertTrue(page.toString().startsWith(server.baseUrl() + "oauth/authorize.html?"));
            assertEquals("AGREG1", page.getQueryParameter("client_id"));
            assertEquals("x42", page.getQueryParameter("state"));
            assertNull(page.getQueryParameter("redirect_uri"));
            assertEquals("true", page.getQueryParameter("from_app"));
            assertTrue(redirect.get().isFinishing());

            parameters.remove("redirect_uri");
            ActivityController<LoginRedirectActivity> refused = Robolectric.buildActivity(LoginRedirectActivity.class,
                    new Intent(context, LoginRedirectActivity.class).putExtra("DEEP_LINK_PARAMETERS", parameters)).setup();
            StandInBank.await(() -> refused.get().getSupportFragmentManager().findFragmentByTag(String.valueOf(refused.get().hashCode())) != null);
            MessageDialog dialog = (MessageDialog) refused.get().getSupportFragmentManager().findFragmentByTag(String.valueOf(refused.get().hashCode()));
            android.view.View shown = dialog.getDialog().getWindow().getDecorView();
            assertEquals("Paramètre redirect_uri absent.", ((android.widget.TextView) shown.findViewById(com.creatis_prod.bad.R.id.message)).getText().toString());
            assertFalse(refused.get().isFinishing());
            shown.findViewById(com.creatis_prod.bad.R.id.validate).performClick();
            StandInBank.await(() -> refused.get().isFinishing());
            for (Intent next; (next = Shadows.shadowOf(refused.get()).getNextStartedActivity()) != null; ) {
                assertFalse(Intent.ACTION_VIEW.equals(next.getAction()));
            }
        } finally {
            server.stop();
        }
    }

    /** A second OAuth deep link reaching the open redirect screen is prechecked with its own parameters. */
    @Test
    public void secondDeepLinkUsesItsOwnParameters() throws Exception {
        BankServer server = StandInBank.start();
        try {
            HashMap<String, Object> first = new HashMap<>();
            first.put("client_id", "AGREG1");
            first.put("state", "x41");
            ActivityController<LoginRedirectActivity> redirect = Robolectric.buildActivity(LoginRedirectActivity.class,
                    new Intent(context, LoginRedirectActivity.class).putExtra("DEEP_LINK_PARAMETERS", first)).setup();
            // refused (no return address): the screen stays open on the server's reason
            StandInBank.await(() -> redirect.get().getSupportFragmentManager().findFragmentByTag(String.valueOf(redirect.get().hashCode())) != null);

            HashMap<String, Object> second = new HashMap<>(first);
            second.put("redirect_uri", "https://agregateur.example/retour");
            second.put("state", "x42");
            redirect.pause().newIntent(new Intent(context, LoginRedirectActivity.class).putExtra("DEEP_LINK_PARAMETERS", second)).resume();
            assertEquals("x42", webPage(redirect).getData().getQueryParameter("state"));
        } finally {
            server.stop();
        }
    }

    /** Waits for the redirect screen to open the bank's web page, and returns that intent. */
    private static Intent webPage(ActivityController<LoginRedirectActivity> redirect) throws Exception {
        Intent[] web = new Intent[1];
        StandInBank.await(() -> {
            for (Intent next; (next = Shadows.shadowOf(redirect.get()).getNextStartedActivity()) != null; ) {
                if (Intent.ACTION_VIEW.equals(next.getAction())) {
                    web[0] = next;
                }
            }
            return web[0] != null;
        });
        return web[0];
    }

    /**
     * The SPID routing screen opens the page alone while a session is open, and above the home
     * screen (a new task) when there is none.
     */
    @Test
    public void spidRoutingScreenOpensHomeFirstWithoutSession() throws Exception {
        BankServer server = StandInBank.start();
        try {
            Intent routing = new Intent(context, SpidLoadingActivity.class).putExtra(
                    "com.e_i.bad.controls.spid.BadSpidLoadingActivity.SPID_LINK_EXTRA", new SpidLink("spid/coordonnees", SpidLink.LinkType.RELATIVE));
            AppSettings.getInstance().clear();
            ActivityController<SpidLoadingActivity> alone = Robolectric.buildActivity(SpidLoadingActivity.class, routing).create();
            // started together (startActivities): the page, and under it the home screen in a new task
            Intent page = Shadows.shadowOf(alone.get()).getNextStartedActivity();
            Intent home = Shadows.shadowOf(alone.get()).getNextStartedActivity();
            assertEquals(SpidActivity.class.getName(), page.getComponent().getClassName());
            assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

            StandInBank.logIn("12345678", "azerty12");
            ActivityController<SpidLoadingActivity> above = Robolectric.buildActivity(SpidLoadingActivity.class, routing).create();
            assertEquals(SpidActivity.class.getName(), Shadows.shadowOf(above.get()).getNextStartedActivity().getComponent().getClassName());
            assertNull(Shadows.shadowOf(above.get()).getNextStartedActivity());
        } finally {
            server.stop();
        }
    }

    /**
     * The settings page's support link opens the support page, made of tabs: the tab bar shows each tab's
     * title and the selected tab shows its view; a question opens its answer in the app's browser
     * (through the web space's ticket).
     */
    @Test
    public void supportLinkOpensATabbedPage() throws Exception {
        BankServer server = StandInBank.start();
        try {
            PrefsStore.putValue("SAVED_USERS", new java.util.ArrayList<UserAccount>());
            android.app.Activity menu = UserSteps.tap(UserSteps.logIn("12345678", "azerty12"), "Menu");
            UserSteps.scrollDown(menu);
            android.app.Activity[] page = {UserSteps.tap(menu, "Paramètres")};
            StandInBank.await(() -> shownText(page[0] = UserSteps.follow(page[0]), "Aide et assistance") != null);
            page[0] = UserSteps.tap(page[0], "Aide et assistance");
            StandInBank.await(() -> shownText(page[0] = UserSteps.follow(page[0]), "Comment activer mon code PIN ?") != null);
            com.google.android.material.tabs.TabLayout tabs = findView(page[0].getWindow().getDecorView(),
                    com.google.android.material.tabs.TabLayout.class);
            assertEquals(2, tabs.getTabCount());
            assertEquals("Nous appeler", String.valueOf(tabs.getTabAt(1).getText()));
            tap(shownText(page[0], "Comment demander un financement ?"));
            Intent browser = started(page[0], i -> WebViewActivity.class.getName().equals(i.getComponent().getClassName()));
            String answer = UserSteps.webPage(UserSteps.follow(UserSteps.open(browser)));
            assertTrue(answer, answer.startsWith("200 ") && answer.contains("<h1>Comment demander un financement ?</h1>"));
        } finally {
            server.stop();
        }
    }

    /** A page the server describes is loaded, then shown in the SPID content host with its text. */
    @Test
    public void serverPageIsLoadedAndShown() throws Exception {
        BankServer server = StandInBank.start();
        try {
            StandInBank.logIn("12345678", "azerty12");
            HashMap<String, Object> parameters = new HashMap<>();
            parameters.put("page", "ADVISOR_TAKE_APPOINTMENT_1");
            ActivityController<SpidActivity> loading = Robolectric.buildActivity(SpidActivity.class,
                    SpidActivity.buildIntent(context, "RVSD_RDVWEBSPID.aspx", parameters, null)).setup();
            Intent[] next = {startedWith(loading.get(), "SPID_RESPONSE_EXTRA")};
            assertTrue(loading.get().isFinishing());
            SpidResponse response = (SpidResponse) next[0].getSerializableExtra("SPID_RESPONSE_EXTRA");
            assertEquals("Prendre rendez-vous", response.getView().getTitle());
            assertTrue(response.getView().getAllSpidItems().get(0).findOutput("title").getValue().startsWith("Créneaux disponibles"));

            Class<?> host = Class.forName(next[0].getComponent().getClassName());
            @SuppressWarnings("unchecked")
            ActivityController<? extends android.app.Activity> shown = Robolectric.buildActivity(
                    (Class<? extends android.app.Activity>) host, next[0]).setup();
            assertEquals("Prendre rendez-vous", String.valueOf(shown.get().getTitle()));
            StandInBank.await(() -> shownText(shown.get(), "Créneaux disponibles") != null);
        } finally {
            server.stop();
        }
    }

    /** A list screen binds its list (header_v): item clicks, long clicks and the empty view. */
    @Test
    public void listScreenBindsItsList() {
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        ListScreen screen = new ListScreen();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
        android.widget.ListView list = screen.getView().findViewById(com.creatis_prod.bad.R.id.header_v);
        assertSame(screen, list.getOnItemClickListener());
        assertSame(screen, list.getOnItemLongClickListener());
        assertTrue(list.getEmptyView() != null);
    }

    /** A button row inflates its button, which carries the row's click listener. */
    @Test
    public void buttonRowInflatesItsButton() {
        ButtonViewHolder row = new ButtonViewHolder();
        boolean[] clicked = {false};
        row.setClickListener(v -> clicked[0] = true);
        android.view.View view = row.inflate(android.view.LayoutInflater.from(context), new android.widget.LinearLayout(context));
        assertTrue(view.findViewById(com.creatis_prod.bad.R.id.button_BT).performClick() && clicked[0]);
    }

    /** A text row and an image button row inflate the views they look up. */
    @Test
    public void textAndImageButtonRowsInflateTheirViews() {
        android.view.LayoutInflater inflater = android.view.LayoutInflater.from(context);
        TextHolder text = new TextHolder();
        assertTrue(text.inflate(inflater, new android.widget.LinearLayout(context)).findViewById(com.creatis_prod.bad.R.id.text_TV) != null);
        ImageButtonHolder image = new ImageButtonHolder();
        boolean[] clicked = {false};
        image.setClickListener(v -> clicked[0] = true);
        android.view.View view = image.inflate(inflater, new android.widget.LinearLayout(context));
        assertTrue(view.findViewById(com.creatis_prod.bad.R.id.button_IB).performClick() && clicked[0]);
    }

    /** A list screen whose layout holds a list view under header_v. */
    public static class ListScreen extends ListFragmentBase {
        @Override public android.view.View createView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle state) {
            android.widget.FrameLayout root = new android.widget.FrameLayout(inflater.getContext());
            android.widget.ListView list = new android.widget.ListView(inflater.getContext());
            list.setId(com.creatis_prod.bad.R.id.header_v);
            root.addView(list);
            return root;
        }
        @Override public void onItemClick(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) { }
        @Override public boolean onItemLongClick(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) { return false; }
        @Override public android.app.Activity getActivity2() { return getActivity(); }
        @Override public android.view.View getContentView() { return null; }
        @Override public android.graphics.drawable.Drawable getIcon() { return null; }
        @Override public android.view.View getDisplayHelper() { return null; }
        @Override public boolean isSelectable() { return false; }
        @Override public void onStatusChanged2(ServiceRequest request, int newStatus) { }
        @Override public void onProgress(ServiceRequest request, int downloadedBytes, int totalBytes) { }
        @Override public void onFileReceived(ServiceRequest request, java.io.File file, String filePath) { }
        @Override public void onStart2(ServiceRequest request) { }
        @Override public void onFinish(ServiceRequest request) { }
        @Override public void onError(com.ei.webservice.exceptions.WebServiceException e, ServiceRequest request) { }
    }

    /**
     * Logs in, the server's menu giving the tabs, and opens the SPID host of the given tab as
     * the tab bar does.
     */
    private ActivityController<? extends SpidLoadingBase> loggedInTab(int index) throws Exception {
        StandInBank.logIn("12345678", "azerty12");
        StandInBank.withPlayServices();
        StandInBank.await(() -> FeatureFlags.TabBarCompanion.getTabs().size() == 7);
        FeatureEntry tab = FeatureFlags.TabBarCompanion.getTabs().get(index);
        Intent intent = new Intent(context, SpidLoadingBase.getSubclasses().get(index))
                .putExtra("com.e_i.bad.controls.spid.BadSpidLoadingActivity.SPID_LINK_EXTRA", tab.getLink())
                .putExtra("TabSpidLoadingActivity.ACTIVITY_TITLE", tab.getTitle());
        return Robolectric.buildActivity(SpidLoadingBase.getSubclasses().get(index), intent).setup();
    }

    /** Taps the view, or the nearest parent that takes clicks (a list item, a tab). */
    private static void tap(android.view.View view) {
        while (!view.hasOnClickListeners()) {
            view = (android.view.View) view.getParent();
        }
        view.performClick();
    }

    private static <T extends android.view.View> T findView(android.view.View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = findView(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The next activity the given one starts that carries the extra, skipping the others (the
     * Play services check, missing here, ends the session on resume and starts the logo screen).
     */
    private static Intent startedWith(android.app.Activity from, String extra) throws Exception {
        return started(from, next -> next.hasExtra(extra));
    }

    /** The next activity the given one starts that the test accepts, skipping the others. */
    private static Intent started(android.app.Activity from, java.util.function.Predicate<Intent> which) throws Exception {
        Intent[] found = new Intent[1];
        StandInBank.await(() -> {
            for (Intent next; (next = Shadows.shadowOf(from).getNextStartedActivity()) != null; ) {
                if (which.test(next)) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The shown text view starting with start, after the main looper ran its frames (layout). */
    private static android.widget.TextView shownText(android.app.Activity activity, String start) {
        org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        return findText(activity.getWindow().getDecorView(), start);
    }

    private static android.widget.TextView findText(android.view.View view, String start) {
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().toString().startsWith(start)
                && view.isShown()) {
            return (android.widget.TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.widget.TextView found = findText(group.getChildAt(i), start);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}


