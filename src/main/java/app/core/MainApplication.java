/*
 * Application subclass that sets up the app's services at startup and answers the base class's
 * queries for session, user, device and configuration details. onCreate prepares preferences,
 * schedulers, temp files, layout settings, analytics and the stored language in sequence.
 * createInstanceHolder installs the AppStateHolder singleton, then starts one thread that fills
 * its security state and another that hands preference keys to PrefsStore.preloadKeys. The user
 * and state reporting methods read that singleton, the SessionManager session and the saved user
 * list in PrefsStore, so their answers change as login and background detection progress.
 */
package app.core;

import okhttp3.OkHttpClient;
import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.util.Pair;

import androidx.fragment.app.FragmentManager;
import androidx.multidex.MultiDex;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class MainApplication extends BaseActivityApp {

    @Override
    public void onCreate() {
        super.onCreate();

        new PreferenceSection();

        RxSchedulers.initSchedulers();

        // Temporary files from earlier runs are removed on each start before the rest of setup.
        TempFileCleaner.deleteTempFiles(this);

        // The shared LayoutConfig is created only when none exists yet, and is disabled right
        // after, whether new or reused.
        if (LayoutConfig.instance == null) {
            LayoutConfig.instance = new LayoutConfig();
        }

        LayoutConfig.instance.enabled = false;

        Analytics.INSTANCE.initAnalytics();
        TypeToken<UserPreferences.PreferredLanguage> languageType = TypeToken.get(UserPreferences.PreferredLanguage.class);
        UserPreferences.PreferredLanguage preferredLanguage =
                (UserPreferences.PreferredLanguage) PrefsStore.getStore().getValue("PREFERRED_LANGUAGE", languageType);
        // French is used when no language has been stored yet
        UserPreferences.Companion.setPreferredLanguage(this,
                preferredLanguage == null ? UserPreferences.PreferredLanguage.FRENCH : preferredLanguage);

    }

    @Override
    public final ActivityCallbackRegistry createFactory() {
        return new AppLifecycleConfig();
    }

    @Override
    public void attachBaseContext(Context base) {
        // MultiDex.install runs before super.attachBaseContext so that classes from secondary dex
        // files can be loaded by anything that follows.
        MultiDex.install(base);
        ContextGuard.checkContext(base);
        super.attachBaseContext(base);
    }

    @Override
    public final SessionManager getSessionManager() {
        return SessionManager.INSTANCE;
    }

    @Override
    public final void resetSession() {
        SessionManager.resetSession();
    }

    @Override
    public final Locale getAppLocale() {
        return Locale.getDefault();
    }

    /**
     * Copies the current default locale into currentLocale; getAppLocale does not read that field
     * and always returns Locale.getDefault() directly.
     */
    public final void updateLocale() {
        currentLocale = Locale.getDefault();
    }

    @Override
    public final HashMap<String, String> getCertificatePins() {
        return new CertificatePinning().getPins();
    }

    /**
     * Builds a comma-separated id list: the session's unique id when logged in, otherwise the ids
     * of saved users whose type is not NEW. For saved users A (DEFAULT), B (NEW) and C (PIN_CODE)
     * it returns "idA, idC"; if every saved user is NEW the result is an empty string.
     */
    @Override
    public final String getUserIds() {
        StringBuilder uniqueIds = new StringBuilder();
        if (AppStateHolder.INSTANCE != null && AppSettings.isLoggedIn() && SessionManager.getSessionInfo() != null) {
            uniqueIds.append(SessionManager.getSessionInfo().getUniqueId());
        } else if (AppStateHolder.INSTANCE != null) {
            ArrayList<UserAccount> saveList = (ArrayList<UserAccount>) PrefsStore.getValue("SAVED_USERS",
                    (TypeToken) TypeToken.getParameterized(ArrayList.class, UserAccount.class), (Serializable) null);

            if (saveList == null) {
                return "N/A";
            }

            if (saveList.size() == 0) {
                return "No saved users";
            }

            for(UserAccount user : saveList) {
                if(user.getType() != UserAccount.AuthenticationType.NEW) {
                    // The separator goes before each id except the first, so no trailing comma
                    // remains.
                    if (uniqueIds.length() > 0) {
                        uniqueIds.append(", ");
                    }
                    uniqueIds.append(user.getUniqueId());
                }
            }
        } else {
            return "N/A";
        }
        return uniqueIds.toString();
    }

    /**
     * Same shape as getUserIds but with full or user names, and the session branch needs only a
     * session object, not AppSettings.isLoggedIn().
     */
    @Override
    public final String getUserNames() {
        StringBuilder username = new StringBuilder();

        if (AppStateHolder.INSTANCE != null && SessionManager.getSessionInfo() != null) {
            username.append(SessionManager.getSessionInfo().getFullName());
        } else if (AppStateHolder.INSTANCE != null) {
            ArrayList<UserAccount> saveList = (ArrayList<UserAccount>) PrefsStore.getValue("SAVED_USERS",
                    (TypeToken) TypeToken.getParameterized(ArrayList.class, UserAccount.class), (Serializable) null);

            if (saveList == null) {
                return "N/A";
            }

            if (saveList.size() == 0) {
                return "No saved users";
            }

            for(UserAccount user : saveList) {
                if(user.getType() != UserAccount.AuthenticationType.NEW) {
                    if (username.length() > 0) {
                        username.append(", ");
                    }
                    username.append(user.getUserName());
                }
            }

        } else {
            return "N/A";
        }
        return username.toString();
    }

    /**
     * Returns "1" unless a logged-in session matches a saved user by unique id; the first matching
     * user with a DEFAULT, FINGERPRINT, PIN_CODE or PASSWORD_AND_PIN_CODE type picks "2" to "5" in
     * that order. A match with any other type, such as NEW, does not return, so the loop keeps
     * looking and may end with "1".
     */
    @Override
    public final String getAuthenticationMode() {
        if (AppStateHolder.INSTANCE != null && SessionManager.getSessionInfo() != null && AppSettings.isLoggedIn()) {
            ArrayList<UserAccount> saveList = (ArrayList<UserAccount>) PrefsStore.getValue("SAVED_USERS",
                    (TypeToken) TypeToken.getParameterized(ArrayList.class, UserAccount.class), (Serializable) null);

            if (saveList == null) {
                return "1";
            }

            UserProfile sessionInfo = SessionManager.getSessionInfo();
            for(UserAccount user : saveList) {
                if(sessionInfo.getUniqueId().equals(user.getUniqueId())) {
                    if(user.getType() == UserAccount.AuthenticationType.DEFAULT) {
                        return "2";
                    } else if(user.getType() == UserAccount.AuthenticationType.FINGERPRINT) {
                        return "3";
                    } else if(user.getType() == UserAccount.AuthenticationType.PIN_CODE) {
                        return "4";
                    } else if(user.getType() == UserAccount.AuthenticationType.PASSWORD_AND_PIN_CODE) {
                        return "5";
                    }
                }
            }

        }
        return "1";
    }

    /**
     * Produces one key=value line per entry. With auto logout unset and no saved users it yields
     * "auto_logout=NO\nsaved_users=null\n", since Gson serializes a null list as the text null.
     */
    @Override
    public final String getPreferencesLog() {
        final List<Pair<String, String>> preferenceLines = new ArrayList<>();

        preferenceLines.add(new Pair<>("auto_logout", PrefsStore.getValue("DECONNEXION_AUTOMATIC",
                TypeToken.get(Boolean.class), Boolean.FALSE) ? "YES" : "NO"));

        ArrayList<UserAccount> savedUsers = (ArrayList<UserAccount>) PrefsStore.getValue("SAVED_USERS",
                (TypeToken) TypeToken.getParameterized(ArrayList.class, UserAccount.class), (Serializable) null);
        String message = new Gson().toJson(savedUsers);
        preferenceLines.add(new Pair<>("saved_users", message));

        StringBuilder log = new StringBuilder();
        for (Pair<String, String> entry : preferenceLines) {
            log.append(entry.first)
                    .append("=")
                    .append(entry.second)
                    .append("\n");
        }

        return log.toString();
    }

    @Override
    public final String getCrashLogUrl() {
        // The server URL is joined to the page name with no separator added, so any slash must
        // already end the value of getServerUrl.
        return getServerUrl() + "LOGCRASH.html";
    }

    @Override
    public final LogCategoryProvider createPolicyList() {
        return new ExtraPolicyList();
    }

    @Override
    public final WebService.Configuration createConfiguration() {
        return new SpidConfiguration();
    }

    @Override
    public final void showPermissionDialog(FragmentManager manager, PermissionResult dr) {
        PermissionDialogs.showPermissionDialog(manager, dr);
    }

    @Override
    public final InstanceHolder createInstanceHolder() {
        UserPreferences.initialize();
        // The singleton is assigned before the threads start because the first thread writes into
        // AppStateHolder.INSTANCE. Until detection finishes, stateStore stays unset and
        // getDeviceSecurityState reports "1".
        AppStateHolder requestBuilder = AppStateHolder.INSTANCE = new AppStateHolder();
        // Both threads run without being joined, so this method returns while detection and key
        // preloading may still be in progress.
        new Thread(new Runnable() {
            @Override
            public void run() {
                AppStateHolder.INSTANCE.stateStore = new DeviceSecurityDetector().detectAll();
                // After stateStore is assigned, a ScopeMarker is posted on the default EventBus so
                // subscribers can react once detection results are available.
                EventBus.getDefault().post(AppStateHolder.INSTANCE.new ScopeMarker());
            }
        }).start();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the calling thread and has no ordering link to the detection thread.
                PrefsStore.preloadKeys(new String[]{"PFM_INIT_CATEGORIES_VERSION", "PFM_REST_CATEGORIES_VERSION",
                        "PFM_REST_CATEGORIES", "USER_CIN", "USER_NAME", "SAVED_USERS", "FINGERPRINT_PWD",
                        "FINGERPRINT_PWD_IV", "ALREADY_CLIENT", "ORDER_NOTIFICATION_CHOICE", "DECONNEXION_AUTOMATIC",
                        "USE_MAIL", "SECURITY_TUTORIAL_SHOWED_DATE", "LAST_ACTUS_DATE", "FIVORY_TUTORIAL_SHOWED_DATE",
                        "FIVORY_ALREADY_SUBSCRIBE_CLICKED_DATE", "IS_CARD_USER", "IS_DIGIPASS_USER",
                        "HAS_SEEN_ON_BOARDING"});
            }
        }).start();

        return requestBuilder;
    }

    /**
     * Reports "1" before createInstanceHolder has set the singleton, then "2" or "3" depending on
     * whether AppSettings says the user is logged in.
     */
    @Override
    public final String getSessionState() {
        if (AppStateHolder.INSTANCE == null) {
            return "1";
        } else if (AppSettings.isLoggedIn()) {
            return "2";
        } else {
            return "3";
        }
    }

    /**
     * Once detection has stored its result, flagB alone selects "3" when true and "2" when false.
     */
    @Override
    public final String getDeviceSecurityState() {
        if (AppStateHolder.INSTANCE != null && AppStateHolder.INSTANCE.stateStore != null) {
            if (AppStateHolder.INSTANCE.stateStore.flagB) {
                return "3";
            } else {
                return "2";
            }
        }

        return "1";
    }

    @Override
    public final String getAppName() {
        return "Lendora";
    }

    @Override
    public final String getPdfFolder() {
        return "pdfs/";
    }

    /**
     * Hands back the given client unchanged, adding no interceptors or settings.
     */
    @Override
    public final OkHttpClient configureHttpClient(OkHttpClient se) {
        return se;
    }
}
