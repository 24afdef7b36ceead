package app.core;

import static app.core.StandInBank.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import bankserver.BankServer;

/**
 * Captcha after failed logins (with its consent screen), the onboarding, terms and welcome screens
 * the login starts, and fingerprint activation and login, against the stand-in bank server. The
 * phone's fingerprint sensor is Robolectric's FingerprintManager; its key store is PhoneKeyStore.
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    private BankServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInBank.start();
        Context context = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .signatures = new Signature[]{new Signature("3082")};
        CacheUtils.removeFromCache(new EntityId("SECURITY_BREACH_DETECTION_ID"), SessionCacheStore.INSTANCE);
        PrefsStore.putValue("SAVED_USERS", new ArrayList<UserAccount>());
        PrefsStore.getStore().putValue("HAS_CAPTCHA_CONSENTED_PREF_KEY", Boolean.FALSE);
    }

    @After
    public void tearDown() {
        java.security.Security.removeProvider("AndroidKeyStore");
        AppSettings.getInstance().clear();
        SessionManager.resetSession();
        LoginRepositoryHelper.reset();
        server.stop();
    }

    private static TextView labelled(View root, String text) {
        for (TextView view : views(root, TextView.class, new ArrayList<>())) {
            if (text.contentEquals(view.getText())) {
                return view;
            }
        }
        throw new AssertionError("no view \"" + text + "\"");
    }

    /** Types the credentials on the app's login screen and presses its login button. */
    private static LogoScreenActivity typeLogin(String identifier, String secretCode) throws Exception {
        LogoScreenActivity activity = Robolectric.buildActivity(LogoScreenActivity.class).setup().visible().get();
        StandInBank.await(() -> true);
        Fragment identification = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
        Fragment login = identification.getChildFragmentManager().findFragmentById(R.id.fragment_holder);
        List<EditText> fields = views(login.getView(), EditText.class, new ArrayList<>());
        if (identifier != null) {
            fields.get(0).setText(identifier);
        }
        fields.get(fields.size() - 1).setText(secretCode);
        StandInBank.await(() -> true);
        login.getView().findViewById(R.id.lisa_button).performClick();
        return activity;
    }

    /**
     * Job: captcha. After a failed login the server asks for a captcha (3000): the login screen
     * opens the captcha relay, which first asks the captcha consent (ConsentActivity.FullScreen);
     * once accepted, the captcha screen runs and its answer goes with the next login.
     */
    @Test
    public void captchaAfterAFailedLogin() throws Exception {
        server.state().bank().addProperty("captchaAfterFailures", 1);
        passwordLogin("mauvais", null);

        LogoScreenActivity login = typeLogin("12345678", "azerty12");
        StandInBank.await(() -> Shadows.shadowOf(login).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult relayStart = Shadows.shadowOf(login).getNextStartedActivityForResult();
        assertEquals(CaptchaRelayActivity.class.getName(), relayStart.intent.getComponent().getClassName());
        assertNull(SessionManager.getSessionInfo());

        CaptchaRelayActivity relay = Robolectric.buildActivity(CaptchaRelayActivity.class, relayStart.intent).setup().get();
        ShadowActivity.IntentForResult consentStart = Shadows.shadowOf(relay).getNextStartedActivityForResult();
        assertEquals(ConsentActivity.FullScreen.class.getName(), consentStart.intent.getComponent().getClassName());
        ConsentActivity.FullScreen consent = Robolectric.buildActivity(ConsentActivity.FullScreen.class, consentStart.intent).setup().visible().get();
        StandInBank.await(() -> true);
        View screen = consent.getWindow().getDecorView();
        TextView accept = labelled(screen, consent.getString(2131823250));
        assertFalse(accept.isEnabled());
        views(screen, CompoundButton.class, new ArrayList<>()).get(0).setChecked(true);
        assertTrue(accept.isEnabled());
        accept.performClick();
        assertTrue(new CaptchaConsentPreference().getValue());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(consent).getResultCode());
        Shadows.shadowOf(relay).receiveResult(consentStart.intent, Activity.RESULT_OK, null);
        assertEquals(CaptchaActivity.class.getName(),
                Shadows.shadowOf(relay).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // the captcha screen's answer (reCAPTCHA token) as the relay hands it back
        Shadows.shadowOf(login).receiveResult(relayStart.intent, Activity.RESULT_OK,
                new Intent().putExtra("EXTRA_CAPTCHA_TOKEN", "03AGdBq24-jeton-de-test"));
        StandInBank.await(() -> SessionManager.getSessionInfo() != null);
        assertEquals("MME Claire Dubois", SessionManager.getSessionInfo().getFullName());
    }

    /** The activities the screen started together (startActivities), the top one first. */
    private static List<Intent> started(Activity activity) {
        List<Intent> intents = new ArrayList<>();
        Intent next;
        while ((next = Shadows.shadowOf(activity).getNextStartedActivity()) != null) {
            intents.add(next);
        }
        return intents;
    }

    /**
     * Job: onboarding of mobile confirmation. The first login on a device that is not enrolled
     * opens StartupOnboardingActivity over the home screen; it checks the enrolment and proposes
     * to name this device.
     */
    @Test
    public void firstLoginStartsTheEnrolmentOnboarding() throws Exception {
        StandInBank.withPlayServices();
        LogoScreenActivity login = typeLogin("12345678", "azerty12");
        StandInBank.await(() -> SessionManager.getSessionInfo() != null);
        StandInBank.await(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null);
        List<Intent> intents = started(login);
        assertEquals(StartupOnboardingActivity.class.getName(), intents.get(0).getComponent().getClassName());
        assertEquals(HomeActivity.class.getName(), intents.get(1).getComponent().getClassName());

        StartupOnboardingActivity onboarding = Robolectric.buildActivity(StartupOnboardingActivity.class, intents.get(0)).setup().visible().get();
        StandInBank.await(() -> onboarding.getSupportFragmentManager().findFragmentById(R.id.fragment_holder) instanceof DeviceNameFragment);
        View screen = onboarding.getSupportFragmentManager().findFragmentById(R.id.fragment_holder).getView();
        labelled(screen, "Nommez ce téléphone");
        labelled(screen, android.os.Build.MODEL);
        labelled(screen, "Continuer").performClick();
        StandInBank.await(() -> onboarding.getSupportFragmentManager().findFragmentById(R.id.fragment_holder) instanceof DeliverEnrolmentCodeFragment);
    }

    /**
     * Job: the contract terms onboarding. A login whose contract is not signed
     * (BAD_CONTRACT_NOT_SIGNED) opens OnBoardingActivity on the terms screen; "Lire les
     * conditions" opens the terms (accepted once loaded), then the cookies consent (refused here:
     * the consent is dated, tracking off); "Plus tard" closes it.
     */
    @Test
    public void unsignedContractOpensTheTermsOnboarding() throws Exception {
        StandInBank.withPlayServices();
        Intent terms = OnBoardingActivity.Companion.newIntent(RuntimeEnvironment.getApplication(), ConsentType.TERMS);
        OnBoardingActivity onboarding = Robolectric.buildActivity(OnBoardingActivity.class, terms).setup().visible().get();
        StandInBank.await(() -> true);
        View screen = onboarding.getWindow().getDecorView();
        labelled(screen, "Conditions générales");
        labelled(screen, "Lire les conditions").performClick();
        StandInBank.await(() -> onboarding.getSupportFragmentManager().findFragmentById(R.id.fragment_holder) instanceof CookiesConsentOnboardingFragment);
        View display = onboarding.getSupportFragmentManager().findFragmentById(R.id.fragment_holder).getView();
        TextView accept = labelled(display, "J'accepte");
        assertFalse(accept.isEnabled());
        // the terms page has loaded (the web view's own end of load)
        android.webkit.WebView page = views(display, android.webkit.WebView.class, new ArrayList<>()).get(0);
        assertTrue(Shadows.shadowOf(page).getLastLoadedUrl().contains("/refonte/cgu.html?"));
        Shadows.shadowOf(page).getWebViewClient().onPageFinished(page, Shadows.shadowOf(page).getLastLoadedUrl());
        StandInBank.await(() -> accept.isEnabled());
        accept.performClick();
        StandInBank.await(() -> onboarding.getSupportFragmentManager().findFragmentById(R.id.fragment_holder) instanceof PrivacyFragment);
        View cookies = onboarding.getSupportFragmentManager().findFragmentById(R.id.fragment_holder).getView();
        labelled(cookies, "Traceurs");
        labelled(cookies, "Je refuse").performClick();
        StandInBank.await(() -> true);
        assertTrue(ConsentSettings.hasConsentDate());
        assertTrue(ConsentSettings.getHasSeenCookiesConsent());
        assertEquals(Boolean.FALSE, PrefsStore.getStore().getValue(PrivacySettings.Companion.getIS_FIREBASE_ANALYTICS_ENABLED_PREF_KEY(),
                com.google.gson.reflect.TypeToken.get(Boolean.class)));

        OnBoardingActivity later = Robolectric.buildActivity(OnBoardingActivity.class, terms).setup().visible().get();
        StandInBank.await(() -> true);
        labelled(later.getWindow().getDecorView(), "Plus tard").performClick();
        assertTrue(later.isFinishing());
    }

    /**
     * Job: the user welcome workflow, as the login opens it (the server's welcome workflow
     * answer, LoginFragment.addLoginWorkflows, USER_WELCOME_WORKFLOW): its page in a web view; a
     * mandatory one can't be left by back, which asks to disconnect instead.
     */
    @Test
    public void mandatoryWelcomeWorkflowPage() throws Exception {
        StandInBank.withPlayServices();
        LogoScreenActivity login = typeLogin("87654321", "soleil88");
        List<Intent> all = new ArrayList<>();
        StandInBank.await(() -> {
            all.addAll(started(login));
            return all.stream().anyMatch(i -> i.getComponent().getClassName().equals(HomeActivity.class.getName()));
        });
        Intent intent = all.stream().filter(i -> i.getComponent().getClassName().equals(WelcomeWorkflowActivity.class.getName()))
                .findFirst().orElseThrow(AssertionError::new);
        WelcomeWorkflowActivity activity = Robolectric.buildActivity(WelcomeWorkflowActivity.class, intent).setup().visible().get();
        StandInBank.await(() -> true);
        android.webkit.WebView page = views(activity.getWindow().getDecorView(), android.webkit.WebView.class, new ArrayList<>()).get(0);
        assertTrue(Shadows.shadowOf(page).getLastLoadedUrl().startsWith(server.baseUrl() + "refonte/bienvenue.html"));
        activity.onBackPressed();
        StandInBank.await(() -> dialogView(activity.getSupportFragmentManager().getFragments()) != null);
        assertFalse(activity.isFinishing());
        View question = dialogView(activity.getSupportFragmentManager().getFragments());
        labelled(question, "Voulez-vous vous déconnecter ?");
        labelled(question, "Oui").performClick();
        StandInBank.await(() -> SessionManager.getSessionInfo() == null);
    }

    /** The phone's fingerprint sensor (Robolectric's FingerprintManager) with one finger enrolled. */
    private static org.robolectric.shadows.ShadowFingerprintManager fingerprintSensor() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.USE_FINGERPRINT");
        org.robolectric.shadows.ShadowFingerprintManager sensor = org.robolectric.shadow.api.Shadow.extract(
                RuntimeEnvironment.getApplication().getSystemService(android.hardware.fingerprint.FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        return sensor;
    }

    /**
     * Activates fingerprint login as the app offers it: the saved user's login with "Se connecter
     * avec mon empreinte" on, the fingerprint onboarding's "Activer", the terms switch and the
     * finger on the sensor; then logs out.
     */
    private static void activateFingerprint(org.robolectric.shadows.ShadowFingerprintManager sensor) throws Exception {
        StandInBank.logIn("12345678", "azerty12");
        AppSettings.disconnect(true, false);
        StandInBank.await(() -> SessionManager.getSessionInfo() == null);
        // the saved user's login screen: secret code, and the fingerprint switch (on)
        LogoScreenActivity login = typeLogin(null, "azerty12");
        List<Intent> all = new ArrayList<>();
        StandInBank.await(() -> all.addAll(started(login)) && all.stream().anyMatch(i -> i.getComponent().getClassName().equals(HomeActivity.class.getName())));
        Intent offer = all.stream().filter(i -> i.getComponent().getClassName().equals(OnboardingActivity.class.getName()))
                .findFirst().orElseThrow(AssertionError::new);
        assertEquals("12345678", offer.getStringExtra("EXTRA_USER_ID"));
        assertEquals("azerty12", offer.getStringExtra("EXTRA_PASSWORD"));

        OnboardingActivity onboarding = Robolectric.buildActivity(OnboardingActivity.class, offer).setup().visible().get();
        StandInBank.await(() -> true);
        View screen = onboarding.getSupportFragmentManager().findFragmentById(R.id.fragment_holder).getView();
        labelled(screen, "Empreinte digitale");
        labelled(screen, "Activer").performClick();
        StandInBank.await(() -> onboarding.getSupportFragmentManager().findFragmentById(R.id.fragment_holder) instanceof FingerprintRegisterFragment);
        View register = onboarding.getSupportFragmentManager().findFragmentById(R.id.fragment_holder).getView();
        labelled(register, "Connexion par empreinte");
        assertTrue(LoginRepositoryHelper.isFingerprintActivationMemorized("12345678"));

        // the terms switch, "Continuer", then the finger on the sensor: the secret code is kept, encrypted
        ((CompoundButton) register.findViewById(R.id.switch_cgu)).setChecked(true);
        register.findViewById(R.id.main_action).performClick();
        // the screen's animation ends with the sensor waiting
        StandInBank.await(() -> {
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return views(register, TextView.class, new ArrayList<>()).stream().anyMatch(v -> "Empreinte enregistrée".contentEquals(v.getText()));
        });
        sensor.authenticationSucceeds();
        StandInBank.await(() -> labelled(register, "Terminé").isShown());
        assertEquals(UserAccount.AuthenticationType.FINGERPRINT, LoginRepositoryHelper.getSavedUsers().get(0).getType());

        AppSettings.disconnect(true, false);
        StandInBank.await(() -> SessionManager.getSessionInfo() == null);
        LoginRepositoryHelper.reset();
    }

    /**
     * Job: fingerprint login. On a phone with a fingerprint, the login with "Se connecter avec mon
     * empreinte" on opens the fingerprint onboarding; "Activer", the terms switch and a finger on
     * the sensor keep the secret code encrypted by the phone's key; the next login screen waits
     * for the finger and logs in with it.
     */
    @Test
    public void activateFingerprintThenLogInWithIt() throws Exception {
        StandInBank.withPlayServices();
        org.robolectric.shadows.ShadowFingerprintManager sensor = fingerprintSensor();
        java.security.Security.addProvider(new PhoneKeyStore());
        activateFingerprint(sensor);

        // next time, the login screen waits for the finger and logs in with it
        LogoScreenActivity next = Robolectric.buildActivity(LogoScreenActivity.class).setup().visible().get();
        StandInBank.await(() -> true);
        Fragment identification = next.getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
        assertTrue(identification.getChildFragmentManager().findFragmentById(R.id.fragment_holder) instanceof FingerprintFragment);
        sensor.authenticationSucceeds();
        StandInBank.await(() -> SessionManager.getSessionInfo() != null);
        assertEquals("MME Claire Dubois", SessionManager.getSessionInfo().getFullName());
    }

    /**
     * A finger the sensor refuses is not a login; after three, the fingerprint is dropped and the
     * login screen asks for the secret code again.
     */
    @Test
    public void refusedFingersFallBackToTheSecretCode() throws Exception {
        StandInBank.withPlayServices();
        org.robolectric.shadows.ShadowFingerprintManager sensor = fingerprintSensor();
        java.security.Security.addProvider(new PhoneKeyStore());
        activateFingerprint(sensor);
        LogoScreenActivity next = Robolectric.buildActivity(LogoScreenActivity.class).setup().visible().get();
        StandInBank.await(() -> true);
        Fragment identification = next.getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
        sensor.authenticationFails();
        StandInBank.await(() -> true);
        Fragment scan = identification.getChildFragmentManager().findFragmentById(R.id.fragment_holder);
        assertTrue(scan instanceof FingerprintFragment);
        assertTrue(labelled(scan.getView(), "Empreinte non reconnue. Veuillez réessayer.").isShown());
        sensor.authenticationFails();
        sensor.authenticationFails();
        StandInBank.await(() -> identification.getChildFragmentManager().findFragmentById(R.id.fragment_holder) instanceof LoginPasswordFragment);
        assertNull(SessionManager.getSessionInfo());
    }

    /**
     * Stand-in for the phone's key store (the "AndroidKeyStore" provider, absent from the JVM):
     * keeps the AES keys it generates by alias; the fingerprint sensor unlocks their use.
     */
    public static final class PhoneKeyStore extends java.security.Provider {
        static final java.util.Map<String, java.security.Key> KEYS = new java.util.HashMap<>();

        public PhoneKeyStore() {
            super("AndroidKeyStore", 1.0, "stand-in of the phone's key store");
            put("KeyStore.AndroidKeyStore", Store.class.getName());
            put("KeyGenerator.AES", Generator.class.getName());
        }

        public static final class Generator extends javax.crypto.KeyGeneratorSpi {
            private String alias;

            @Override protected void engineInit(java.security.SecureRandom random) { }
            @Override protected void engineInit(java.security.spec.AlgorithmParameterSpec spec, java.security.SecureRandom random) {
                alias = ((android.security.keystore.KeyGenParameterSpec) spec).getKeystoreAlias();
            }
            @Override protected void engineInit(int keySize, java.security.SecureRandom random) { }
            @Override protected javax.crypto.SecretKey engineGenerateKey() {
                byte[] bytes = new byte[32];
                new java.security.SecureRandom().nextBytes(bytes);
                javax.crypto.SecretKey key = new javax.crypto.spec.SecretKeySpec(bytes, "AES");
                KEYS.put(alias, key);
                return key;
            }
        }

        public static final class Store extends java.security.KeyStoreSpi {
            @Override public java.security.Key engineGetKey(String alias, char[] password) { return KEYS.get(alias); }
            @Override public java.security.cert.Certificate[] engineGetCertificateChain(String alias) { return null; }
            @Override public java.security.cert.Certificate engineGetCertificate(String alias) { return null; }
            @Override public java.util.Date engineGetCreationDate(String alias) { return null; }
            @Override public void engineSetKeyEntry(String alias, java.security.Key key, char[] password, java.security.cert.Certificate[] chain) { KEYS.put(alias, key); }
            @Override public void engineSetKeyEntry(String alias, byte[] key, java.security.cert.Certificate[] chain) { }
            @Override public void engineSetCertificateEntry(String alias, java.security.cert.Certificate cert) { }
            @Override public void engineSetEntry(String alias, java.security.KeyStore.Entry entry, java.security.KeyStore.ProtectionParameter protection) {
                KEYS.put(alias, ((java.security.KeyStore.SecretKeyEntry) entry).getSecretKey());
            }
            @Override public void engineDeleteEntry(String alias) { KEYS.remove(alias); }
            @Override public java.util.Enumeration<String> engineAliases() { return java.util.Collections.enumeration(KEYS.keySet()); }
            @Override public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }
            @Override public int engineSize() { return KEYS.size(); }
            @Override public boolean engineIsKeyEntry(String alias) { return KEYS.containsKey(alias); }
            @Override public boolean engineIsCertificateEntry(String alias) { return false; }
            @Override public String engineGetCertificateAlias(java.security.cert.Certificate cert) { return null; }
            @Override public void engineStore(java.io.OutputStream stream, char[] password) { }
            @Override public void engineLoad(java.io.InputStream stream, char[] password) { }
        }
    }

    /** A password login as LoginFragment.attemptLogin sends it, with the captcha answer if any. */
    private static BaseResult passwordLogin(String secretCode, String captchaAnswer) {
        return LoginRepositoryHelper.performLoginStatic(new LoginRepositoryHelper(), "12345678", secretCode,
                UserAccount.AuthenticationType.DEFAULT, AuthMode.PASSWORD, captchaAnswer, false, "12345678", null, null, false)
                .observable.filter(r -> !(r instanceof LoadingResult)).blockingFirst();
    }

    /** The view of the dialog that a screen shows (a DialogFragment anywhere in its fragments). */
    private static View dialogView(List<Fragment> fragments) {
        for (Fragment fragment : fragments) {
            if (fragment instanceof androidx.fragment.app.DialogFragment && ((androidx.fragment.app.DialogFragment) fragment).getDialog() != null) {
                return ((androidx.fragment.app.DialogFragment) fragment).getDialog().getWindow().getDecorView();
            }
            View nested = dialogView(fragment.getChildFragmentManager().getFragments());
            if (nested != null) {
                return nested;
            }
        }
        return null;
    }

    /**
     * The captcha answer is required once the login failed, and each answer is good once; refusing
     * the captcha consent (confirmed in its dialog) cancels the captcha without saving consent.
     */
    @Test
    public void captchaAnswerRequiredOnceAndConsentRefused() throws Exception {
        server.state().bank().addProperty("captchaAfterFailures", 1);
        assertEquals(2, ((ReactiveStreamError) passwordLogin("mauvais", null)).getReturnCode());
        ReactiveStreamError required = (ReactiveStreamError) passwordLogin("azerty12", null);
        assertEquals(3000, required.getReturnCode());
        assertNull(SessionManager.getSessionInfo());
        assertTrue(passwordLogin("azerty12", "03AGdBq24-jeton") instanceof ReactiveStreamSuccess);
        assertEquals(2, ((ReactiveStreamError) passwordLogin("mauvais", null)).getReturnCode());
        assertEquals(3000, ((ReactiveStreamError) passwordLogin("azerty12", "03AGdBq24-jeton")).getReturnCode());

        StandInBank.withPlayServices();
        CaptchaRelayActivity relay = Robolectric.buildActivity(CaptchaRelayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CaptchaRelayActivity.class)).setup().get();
        ShadowActivity.IntentForResult consentStart = Shadows.shadowOf(relay).getNextStartedActivityForResult();
        ConsentActivity.FullScreen consent = Robolectric.buildActivity(ConsentActivity.FullScreen.class, consentStart.intent).setup().visible().get();
        StandInBank.await(() -> true);
        labelled(consent.getWindow().getDecorView(), consent.getString(2131822047)).performClick();
        StandInBank.await(() -> dialogView(consent.getSupportFragmentManager().getFragments()) != null);
        labelled(dialogView(consent.getSupportFragmentManager().getFragments()), consent.getString(2131822036)).performClick();
        StandInBank.await(() -> consent.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(consent).getResultCode());
        assertFalse(new CaptchaConsentPreference().getValue());
        Shadows.shadowOf(relay).receiveResult(consentStart.intent, Activity.RESULT_CANCELED, null);
        assertTrue(relay.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(relay).getResultCode());
        assertNull(Shadows.shadowOf(relay).getNextStartedActivityForResult());
    }
}
