/*
 * Tests push reception, notifications, settings screens, version checks and report sending under
 * Robolectric. Each test uses a fresh BankServer that setUp starts and tearDown stops after
 * clearing app settings. Pushes go straight to the messaging service the manifest declares, so no
 * Firebase server is involved. App streams are read through awaitResult, which subscribes, waits
 * for the first answer that is not LoadingResult, and disposes. Screen tests build activities, or
 * settings fragments hosted in SingleFragmentActivity5, then find exact texts in the view tree and
 * click them. The SMTP test sets JVM system properties and clears them in a finally block.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.acra.data.CrashReportData;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import bankserver.BankServer;
import io.reactivex.disposables.Disposable;

/**
 * Push messages, notifications, settings, app update/status and crash reports against the
 * stand-in bank server, through the app's own classes.
 */
@RunWith(RobolectricTestRunner.class)
public class PushSettingsTest {

    private BankServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server, so state a test adds to the bank data, such as an outage
        // or a lowered minimum version, stays in that test.
        server = StandInBank.start();
    }

    @After
    public void tearDown() {
        // Settings are cleared before the server stops, so no stored session or preference reaches
        // the next test.
        AppSettings.getInstance().clear();
        server.stop();
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Collects the text of every TextView whose isShown() is true, meaning it and all its
     * ancestors are visible, empty texts included. Returns the list it was given so calls can be
     * written inline.
     */
    private static List<String> texts(android.view.View root, List<String> found) {
        if (root instanceof android.widget.TextView && root.isShown()) {
            found.add(((android.widget.TextView) root).getText().toString());
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                texts(((android.view.ViewGroup) root).getChildAt(i), found);
            }
        }
        return found;
    }

    /** Waits until the activity's screen shows the given text. */
    private static void awaitText(android.app.Activity activity, String text) throws Exception {
        try {
            // Matches a whole text as one list element, not a substring of the screen.
            StandInBank.await(() -> texts(activity.getWindow().getDecorView(), new ArrayList<>()).contains(text));
        } catch (AssertionError e) {
            // The message lists every text shown, so a failure shows what the screen held instead.
            throw new AssertionError("'" + text + "' not in " + texts(activity.getWindow().getDecorView(), new ArrayList<>()));
        }
    }

    private static android.app.Activity startSettings(Class<? extends SettingsFragment> fragment) {
        // Hosts the given settings fragment in SingleFragmentActivity5 through its IntentFactory,
        // then runs the activity to a resumed, visible state.
        return Robolectric.buildActivity(SingleFragmentActivity5.class,
                SingleFragmentActivity5.IntentFactory.createIntent(context(), fragment)).setup().visible().get();
    }

    /** Subscribes to an app stream and waits for its first answer that is not "loading". */
    private static BaseResult awaitResult(io.reactivex.Observable<?> stream) throws Exception {
        // A thread-safe list, because the stream may deliver on another thread while the await
        // polls it. Errors land in the same list as Throwables.
        List<Object> results = new java.util.concurrent.CopyOnWriteArrayList<>();
        Disposable subscription = stream.subscribe(results::add, results::add);
        try {
            StandInBank.await(() -> results.stream().anyMatch(r -> !(r instanceof LoadingResult)));
        } catch (AssertionError e) {
            throw new AssertionError("no answer: " + results);
        } finally {
            // Disposed in finally, so the subscription ends whether or not an answer came.
            subscription.dispose();
        }
        // Takes the first answer that is not loading. An error from the stream is rethrown as an
        // AssertionError; anything else is returned as a BaseResult.
        Object last = results.stream().filter(r -> !(r instanceof LoadingResult)).findFirst().get();
        if (last instanceof Throwable) {
            throw new AssertionError(last);
        }
        return (BaseResult) last;
    }

    /**
     * android-mail's MIME handlers are built for Android (they fail the JVM's bytecode verifier):
     * on the JVM the test writes the text and multipart contents itself, as they do.
     */
    private static final class JvmContentHandler implements javax.activation.DataContentHandler {
        /**
         * Offers no data flavors and, in the next method, no transfer data. The handler supplies
         * only reading content as text and writing it out.
         */
        @Override public javax.activation.ActivationDataFlavor[] getTransferDataFlavors() { return new javax.activation.ActivationDataFlavor[0]; }
        @Override public Object getTransferData(javax.activation.ActivationDataFlavor flavor, javax.activation.DataSource source) { return null; }
        /**
         * Reads the whole source as one UTF-8 string.
         */
        @Override public Object getContent(javax.activation.DataSource source) throws java.io.IOException {
            return new String(source.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        }
        /**
         * A Multipart writes itself, body parts included. Any other content is written as its
         * toString() in UTF-8. MessagingException is wrapped because this method may only throw
         * IOException.
         */
        @Override public void writeTo(Object content, String type, OutputStream out) throws java.io.IOException {
            try {
                if (content instanceof javax.mail.Multipart) { ((javax.mail.Multipart) content).writeTo(out); }
                else { out.write(content.toString().getBytes(StandardCharsets.UTF_8)); }
            } catch (javax.mail.MessagingException e) {
                throw new java.io.IOException(e);
            }
        }
    }

    /** Clicks the view showing the text, or its nearest clickable parent. */
    private static void click(android.view.View root, String text) {
        // find() ignores visibility, and the failure message lists the texts that are shown.
        android.view.View view = find(root, text);
        assertNotNull("'" + text + "' not in " + texts(root, new ArrayList<>()), view);
        // Climbs to the first ancestor that has click listeners, not merely one marked clickable.
        // The climb stops at the root.
        while (!view.hasOnClickListeners() && view.getParent() instanceof android.view.View) {
            view = (android.view.View) view.getParent();
        }
        view.performClick();
    }

    private static android.view.View find(android.view.View root, String text) {
        // First depth-first match on the exact text, whether visible or not.
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                android.view.View found = find(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Delivers a data message as Firebase messaging does (no FCM server here): to the service the
     * manifest registers for MESSAGING_EVENT.
     */
    @SuppressWarnings("unchecked")
    private static void deliverPush(String... keyValues) throws Exception {
        Bundle data = new Bundle();
        // Arguments come in key, value pairs: ("type", "SECURITY", "userId", "12345678") puts two
        // strings in the bundle. An odd count makes the last key read past the array.
        for (int i = 0; i < keyValues.length; i += 2) {
            data.putString(keyValues[i], keyValues[i + 1]);
        }
        android.content.Intent event = new android.content.Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context().getPackageName());
        // Resolves the service declared for MESSAGING_EVENT in this package, so the test uses
        // whichever PushService subclass the manifest names.
        android.content.pm.ResolveInfo registered = context().getPackageManager().resolveService(event, 0);
        assertNotNull("no messaging service in the manifest", registered);
        Class<? extends PushService> type = (Class<? extends PushService>) Class.forName(registered.serviceInfo.name);
        // create() runs the service's onCreate. onMessageReceived then runs directly on the test
        // thread, so its effects exist when the call returns.
        Robolectric.buildService(type).create().get().onMessageReceived(new RemoteMessage(data));
    }

    @Test
    public void inAppSecurityPushReachesTheWaitingScreen() throws Exception {
        StandInBank.logIn("12345678", "azerty12");
        List<BaseResult> results = new ArrayList<>();
        // Subscribed before the push is delivered, so the waiting receiver is in place when the
        // broadcast comes.
        Disposable wait = new PushReceiver(context(), "SECURITY_IN_APP_PUSH").awaitPushReception(60L, false)
                .subscribe(results::add);
        // The userId is this device's id from SecurityUtils, and the transaction id is what the
        // waiting screen must receive.
        deliverPush("type", "SECURITY", "usage", "mobile", "userId", SecurityUtils.getUniqueId(),
                "transactionId", "VAL0001", "alert", "Opération à valider");
        StandInBank.await(() -> results.stream().anyMatch(r -> r instanceof ReactiveStreamSuccess));
        // Takes the last result and expects it to be the success carrying the transaction id.
        ReactiveStreamSuccess success = (ReactiveStreamSuccess) results.get(results.size() - 1);
        assertEquals("VAL0001", success.getResponse());
        wait.dispose();
    }

    @Test
    public void waitingForAPushEndsWithAnErrorWithoutData() throws Exception {
        List<BaseResult> results = new ArrayList<>();
        new PushReceiver(context(), "SECURITY_IN_APP_PUSH").awaitPushReception(60L, false).subscribe(results::add);
        // Broadcasting null data on the channel the first receiver waits on ends that wait with a
        // ReactiveStreamError.
        new PushReceiver(context(), "SECURITY_IN_APP_PUSH").broadcastPushData(null);
        StandInBank.await(() -> results.stream().anyMatch(r -> r instanceof ReactiveStreamError));
        // No push in time: the timeout code the screens read
        BaseResult timeout = awaitResult(new PushReceiver(context(), "SECURITY_PUSH_REGISTRATION").awaitPushReception(1L, false));
        assertEquals(20001, ((ReactiveStreamError) timeout).getReturnCode());
    }

    @Test
    public void securityPushForAnEnrolledUserIsShownAsANotification() throws Exception {
        // The user's secret key, as enrolment on this device stored it
        SecurityUtils.storeSecretKey(new byte[32], "12345678", R.string.generics_empty);
        // The app is in the background (screens of earlier tests may have left it marked visible)
        AppSettings.setActive(false);
        // Delivery runs on this thread, so the notification can be checked right after it.
        deliverPush("type", "SECURITY", "userId", "12345678", "transactionId", "VAL0001", "alert", "Opération à valider");
        android.app.NotificationManager manager = context().getSystemService(android.app.NotificationManager.class);
        android.service.notification.StatusBarNotification[] shown = manager.getActiveNotifications();
        assertEquals(1, shown.length);
        assertEquals(515471053, shown[0].getId());
        assertEquals("Opération à valider", shown[0].getNotification().extras.getCharSequence(android.app.Notification.EXTRA_TEXT).toString());
        // A push for a user not enrolled here, or of another type, shows nothing
        manager.cancelAll();
        deliverPush("type", "SECURITY", "userId", "87654321", "transactionId", "VAL0002", "alert", "Autre");
        deliverPush("type", "NOMO", "userId", "12345678", "transactionId", "VAL0003", "alert", "Autre");
        // Neither a push for a user with no key stored here nor a push of type NOMO posts
        // anything.
        assertEquals(0, manager.getActiveNotifications().length);
    }

    /** Without push information, the push information step answers NOT_ENROLLED at once. */
    @Test
    public void pushInformationPageAnswersNotEnrolled() throws Exception {
        android.content.Intent intent = new android.content.Intent(context(), PushInformationActivity.class);
        // Built without visible(): the screen finishes during setup, before it is shown.
        PushInformationActivity screen = Robolectric.buildActivity(PushInformationActivity.class, intent).setup().get();
        assertTrue(screen.isFinishing());
        // The result code it sets is the one NOT_ENROLLED carries.
        assertEquals(EnrollmentConfig.EnrollmentResult.NOT_ENROLLED.resultCode, org.robolectric.Shadows.shadowOf(screen).getResultCode());
    }

    @Test
    public void crashReportGoesToTheLogcrashService() throws Exception {
        CrashReportData report = new CrashReportData();
        report.put("STACK_TRACE", "java.lang.IllegalStateException: test");
        report.put("APP_VERSION_NAME", "9.12.0");
        // The send is synchronous: right after it, the server holds exactly one report, and that
        // report carries an AES_KEY entry.
        new com.ei.utils.acra.LogcrashSenderFactory().create(context(), null).send(context(), report);
        assertEquals(1, server.state().crashReports.size());
        assertTrue(server.state().crashReports.get(0).containsKey("AES_KEY"));
        // No server: ACRA is told the report was not sent (it keeps it for later)
        server.stop();
        try {
            new com.ei.utils.acra.LogcrashSenderFactory().create(context(), null).send(context(), report);
            org.junit.Assert.fail("sent without a server");
        } catch (org.acra.sender.ReportSenderException expected) {
        }
    }

    @Test
    public void devReportIsMailedThroughTheSmtpServer() throws Exception {
        AtomicReference<String> mail = new AtomicReference<>();
        // Port 0 picks a free port on the loopback address; one client is expected.
        ServerSocket smtp = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        // A minimal SMTP listener. It greets with 220 and answers 250 to every command and 354 to
        // DATA. Lines up to a lone "." are collected as the mail, and QUIT ends the loop with 221.
        // The text goes into mail. Any exception just ends the thread, leaving mail unset.
        Thread listener = new Thread(() -> {
            try (Socket client = smtp.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
                OutputStream out = client.getOutputStream();
                StringBuilder text = new StringBuilder();
                out.write("220 localhost\r\n".getBytes());
                String line;
                boolean inData = false;
                while ((line = in.readLine()) != null) {
                    if (inData) {
                        if (line.equals(".")) { inData = false; out.write("250 OK\r\n".getBytes()); continue; }
                        text.append(line).append('\n');
                    } else if (line.startsWith("DATA")) {
                        inData = true; out.write("354 go\r\n".getBytes());
                    } else if (line.startsWith("QUIT")) {
                        out.write("221 bye\r\n".getBytes()); break;
                    } else {
                        out.write("250 OK\r\n".getBytes());
                    }
                    out.flush();
                }
                mail.set(text.toString());
            } catch (Exception ignored) {
            }
        });
        listener.start();
        try {
            // The factory can be set only once per JVM, and a second call throws an Error. The
            // catch keeps an earlier factory of the same kind when tests share the JVM.
            javax.activation.DataHandler.setDataContentHandlerFactory(type -> new JvmContentHandler());
        } catch (Error alreadySet) {
        }
        // The two properties carry the listener's address and port; the finally block clears both.
        System.setProperty("bad.smtp.host", "127.0.0.1");
        System.setProperty("bad.smtp.port", String.valueOf(smtp.getLocalPort()));
        // As in notificationSettingsShowAndChangeThePushPreferences, these Build values make the
        // app skip its Play services check.
        org.robolectric.shadows.ShadowBuild.setBrand("chromium");
        org.robolectric.shadows.ShadowBuild.setManufacturer("chromium");
        List<ReportSender2.SendMethod> sent = new ArrayList<>();
        // The static listener records each outcome: the send method on success, null on failure. A
        // null entry therefore marks a failed send.
        ReportSender2.listener = new ReportSender2.Listener() {
            @Override public void onSuccess(ReportSender2.SendMethod method) { sent.add(method); }
            @Override public void onFailure() { sent.add(null); }
        };
        File log = File.createTempFile("log", ".txt");
        // Runs in the background, so the outcome is awaited below.
        new ReportSender2.SendReportTask().execute(new ReportSender2.Report("dev@lendora.example", "Rapport application", "Écran figé", log));
        try {
            StandInBank.await(() -> !sent.isEmpty());
            assertEquals(ReportSender2.SendMethod.LOCAL_NETWORK, sent.get(0));
            // Waits up to 5000 ms for the listener thread to store the mail before reading it.
            listener.join(5000);
            assertTrue(mail.get().contains("Subject: Rapport application"));
            // No mail server listening: the screen is told the report failed
            smtp.close();
            new ReportSender2.SendReportTask().execute(new ReportSender2.Report("dev@lendora.example", "Rapport application", "Écran figé", log));
            StandInBank.await(() -> sent.size() == 2);
            assertEquals(null, sent.get(1));
        } finally {
            // Closing again in finally is harmless and also covers the case where a step above
            // failed.
            smtp.close();
            System.clearProperty("bad.smtp.host");
            System.clearProperty("bad.smtp.port");
        }
    }

    @Test
    public void notificationsOfTheUserAreListed() throws Exception {
        StandInBank.logIn("12345678", "azerty12");
        // The stream answers with the logged-in user's notification feed.
        BaseResult result = awaitResult(new NotificationsRepository().buildNotificationsStream().getObservable());
        List<String> titles = new ArrayList<>();
        for (FeedNotification notification : ((NotificationsResponse) ((ReactiveStreamSuccess) result).getResponse()).notifications) {
            titles.add(notification.getTitle());
        }
        // The user's data holds an unpaid instalment notification.
        assertTrue(titles.toString(), titles.contains("Échéance impayée"));
    }

    @Test
    public void profileShowsPersonalInformationAndPrivacy() throws Exception {
        StandInBank.logIn("12345678", "azerty12");
        android.app.Activity profile = Robolectric.buildActivity(ProfileActivity.class).setup().visible().get();
        awaitText(profile, context().getString(2131823321));
        awaitText(profile, context().getString(2131823324));
    }

    @Test
    public void notificationSettingsShowAndChangeThePushPreferences() throws Exception {
        StandInBank.logIn("12345678", "azerty12");
        // The device's FCM token, as Firebase's server would have given it earlier (no such server here)
        PushTokenCache.INSTANCE.getCache().lruCache.put(new EntityId("PUSH_TOKEN_CACHE_ID"), "fcm-token-0001");
        // No Google Play services under Robolectric: the app skips its check on Chromium OS only,
        // else it ends the session when a screen opens.
        org.robolectric.shadows.ShadowBuild.setBrand("chromium");
        org.robolectric.shadows.ShadowBuild.setManufacturer("chromium");
        android.app.Activity screen = startSettings(NotificationSettingsFragment.class);
        awaitText(screen, "Solde de mes comptes");
        android.view.View row = find(screen.getWindow().getDecorView(), "Solde de mes comptes");
        // Climbs from the label to its BindableItemView row, so R.id.check is looked up inside
        // that row and not across the whole screen.
        while (!(row instanceof BindableItemView)) {
            row = (android.view.View) row.getParent();
        }
        android.widget.CompoundButton toggle = row.findViewById(R.id.check);
        assertTrue(toggle.isChecked());
        toggle.performClick();
        // Turning the switch off must reach the server as pushPreferences.SOLDE set to false.
        StandInBank.await(() -> !server.state().user("12345678").getAsJsonObject("pushPreferences").get("SOLDE").getAsBoolean());
    }

    @Test
    public void personalInformationShowsTheSheet() throws Exception {
        StandInBank.logIn("12345678", "azerty12");
        android.app.Activity screen = startSettings(PersonalInformationFragment.class);
        awaitText(screen, context().getString(R.string.privacySettings_section_personalInformation_title_sheet));
    }

    @Test
    public void privacySettingsToggleTheAnalyticsConsent() throws Exception {
        android.app.Activity screen = startSettings(PrivacySettingsFragment.class);
        awaitText(screen, context().getString(R.string.privacyTab_title_report));
        // findViewById returns the first R.id.check on the screen, which the test takes as the
        // consent switch.
        android.widget.CompoundButton consent = screen.findViewById(R.id.check);
        boolean before = consent.isChecked();
        consent.performClick();
        StandInBank.await(() -> true);
        // The stored consent must be the opposite of the switch's state before the click.
        assertEquals(!before, PrefsStore.getStore().getValue("HAS_ANALYTICS_CONSENT_PREF_KEY",
                com.google.gson.reflect.TypeToken.get(Boolean.class)));
    }

    @Test
    public void languageSettingsSwitchToAnotherLanguage() throws Exception {
        android.app.Activity screen = startSettings(LanguageSettingsFragment.class);
        String english = context().getString(R.string.language_name_format_long_en);
        awaitText(screen, english);
        click(screen.getWindow().getDecorView(), english);
        StandInBank.await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        // The language change asks for confirmation in a dialog, and OK applies it.
        click(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), context().getString(R.string.generics_ok));
        StandInBank.await(() -> true);
        assertEquals(UserPreferences.PreferredLanguage.ENGLISH, PrefsStore.getStore().getValue("PREFERRED_LANGUAGE",
                com.google.gson.reflect.TypeToken.get(UserPreferences.PreferredLanguage.class)));
        // The language in use is no longer offered
        android.app.Activity again = startSettings(LanguageSettingsFragment.class);
        awaitText(again, context().getString(R.string.language_name_format_long_fr));
        assertFalse(texts(again.getWindow().getDecorView(), new ArrayList<>()).contains(english));
    }

    @Test
    public void cookieConsentAcceptedIsStored() throws Exception {
        OnBoardingActivity screen = Robolectric.buildActivity(OnBoardingActivity.class,
                OnBoardingActivity.Companion.newIntent(context(), ConsentType.COOKIES_CONSENT)).setup().visible().get();
        // The first fragment is the consent screen. onValid() is called directly, as if the user
        // had accepted.
        PrivacyFragment consent = (PrivacyFragment) screen.getSupportFragmentManager().getFragments().get(0);
        awaitText(screen, context().getString(R.string.consent_cookies_title));
        consent.onValid();
        StandInBank.await(() -> true);
        assertTrue(ConsentSettings.getHasSeenCookiesConsent());
        // Accepting stores two things: the seen flag, and analytics enabled under the key
        // PrivacySettings names.
        assertEquals(Boolean.TRUE, PrefsStore.getStore().getValue(PrivacySettings.Companion.getIS_FIREBASE_ANALYTICS_ENABLED_PREF_KEY(),
                com.google.gson.reflect.TypeToken.get(Boolean.class)));
    }

    @Test
    public void mandatoryUpdateIsOfferedForAnOldVersion() throws Exception {
        StandInBank.logIn("12345678", "azerty12");
        // The server's minimum version makes the update mandatory for the app's version.
        BaseResult result = awaitResult(LoginRepositoryHelper.checkAppVersionStream().getObservable());
        Update update = ((UpdateResponse) ((ReactiveStreamSuccess) result).getResponse()).getUpdate();
        assertTrue(update.isMandatory());
        android.app.Activity screen = Robolectric.buildActivity(AppUpdateActivity.class,
                AppUpdateActivity.Companion.createIntent(context(), update)).setup().visible().get();
        // The update screen names the version that is offered.
        awaitText(screen, "La version 9.12.0 de l'application est disponible.");
        // Above the minimum version, the update is only offered
        server.state().bank().addProperty("minimumAppVersion", "1.0");
        result = awaitResult(LoginRepositoryHelper.checkAppVersionStream().getObservable());
        assertFalse(((UpdateResponse) ((ReactiveStreamSuccess) result).getResponse()).getUpdate().isMandatory());
    }

    @Test
    public void statusIntroOpensTheStatusScreen() throws Exception {
        StandInBank.logIn("12345678", "azerty12");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().visible().get();
        StatusIntroFragment intro = (StatusIntroFragment) settings.getSupportFragmentManager().getFragments().get(0);
        // The intro's callback is invoked directly, in place of a click.
        intro.getValidateCallback().invoke();
        android.content.Intent next = org.robolectric.Shadows.shadowOf(settings).getNextStartedActivity();
        assertEquals(StatusActivity.class.getName(), next.getComponent().getClassName());
        StatusActivity status = Robolectric.buildActivity(StatusActivity.class, next).setup().visible().get();
        // The status screen opens on its security form.
        assertTrue(status.getSupportFragmentManager().getFragments().get(0) instanceof SecurityFormFragment);
    }

    @Test
    public void outageAnnouncementIsShownAmongNotifications() throws Exception {
        com.google.gson.JsonObject outage = new com.google.gson.JsonObject();
        outage.addProperty("title", "Maintenance programmée");
        outage.addProperty("message", "Le service sera indisponible dimanche de 2 h à 4 h.");
        // The outage is added to the bank's data before login, so the first notifications read
        // includes it.
        server.state().bank().add("outage", outage);
        StandInBank.logIn("12345678", "azerty12");
        BaseResult result = awaitResult(new NotificationsRepository().buildNotificationsStream().getObservable());
        List<String> titles = new ArrayList<>();
        for (FeedNotification notification : ((NotificationsResponse) ((ReactiveStreamSuccess) result).getResponse()).notifications) {
            titles.add(notification.getTitle());
        }
        assertTrue(titles.toString(), titles.contains("Maintenance programmée"));
    }

    @Test
    public void devOptionsWarningLeadsOnOnceTheOptionIsOff() throws Exception {
        // The developer option "don't keep activities" (on a device, System reads it from Global)
        android.provider.Settings.System.putInt(context().getContentResolver(), android.provider.Settings.Global.ALWAYS_FINISH_ACTIVITIES, 1);
        android.content.Intent next = new android.content.Intent(context(), ProfileActivity.class);
        org.robolectric.android.controller.ActivityController<DevOptionsActivity> controller =
                Robolectric.buildActivity(DevOptionsActivity.class, DevOptionsActivity.createIntent(context(), next)).setup().visible();
        awaitText(controller.get(), "Configuration incompatible");
        assertFalse(controller.get().isFinishing());
        android.provider.Settings.System.putInt(context().getContentResolver(), android.provider.Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0);
        // Pausing and resuming makes the screen read the option again. With the option off, the
        // screen finishes and starts the intent it was given.
        controller.pause().resume();
        assertTrue(controller.get().isFinishing());
        assertEquals(ProfileActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
