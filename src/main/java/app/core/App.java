/*
 * Base Application that sets up crash reporting, publishes itself through static fields and keeps
 * app-wide state: the locale, the global loading overlay and a pending-change flag.
 * attachBaseContext runs first and installs ACRA plus a CrashHandler. onCreate then fills the
 * statics, initializes RxSchedulers, has the subclass build its instance holder and reset its
 * session, reads the locale, empties the download folder and registers activity callbacks.
 * Subclasses supply the abstract hooks, such as app name, locale, session manager and crash-log
 * URL. getConfig hands out OkHttp clients cached in HttpClientFactory's static fields.
 */
package app.core;

import okhttp3.OkHttpClient;

import android.app.Application;
import android.content.Context;
import android.webkit.CookieSyncManager;

import androidx.fragment.app.FragmentManager;

import com.ei.utils.acra.LogcrashSenderFactory;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.acra.ACRA;
import org.acra.ErrorReporter;
import org.acra.ReportField;
import org.acra.annotation.AcraCore;

/**
 * Lists the fields ACRA puts in each crash report and sends reports through LogcrashSenderFactory;
 * BuildConfig supplies the app version fields.
 */
@AcraCore(
        reportContent = {ReportField.APP_VERSION_CODE, ReportField.APP_VERSION_NAME, ReportField.AVAILABLE_MEM_SIZE, ReportField.BRAND, ReportField.CUSTOM_DATA, ReportField.DEVICE_ID, ReportField.DUMPSYS_MEMINFO, ReportField.FILE_PATH, ReportField.INSTALLATION_ID, ReportField.IS_SILENT, ReportField.PACKAGE_NAME, ReportField.PHONE_MODEL, ReportField.PRODUCT, ReportField.REPORT_ID, ReportField.SHARED_PREFERENCES, ReportField.STACK_TRACE, ReportField.THREAD_DETAILS, ReportField.TOTAL_MEM_SIZE, ReportField.USER_APP_START_DATE, ReportField.USER_CRASH_DATE},
        reportSenderFactoryClasses = {LogcrashSenderFactory.class},
                buildConfigClass = com.creatis_prod.bad.BuildConfig.class)
public abstract class App extends Application {
    // Read and cleared together with changePending: applyLocaleChange acts only while
    // changePending is true, then resets both.
    public static Object pendingChange = null;
    protected static Locale currentLocale;
    // Set to this object in onCreate, so getInstance and getApplication return null before that.
    public static App instance = null;
    public static App application = null;
    // The context whose resources follow the chosen language: the application itself, whose
    // configuration SessionManager.applyLocale updates.
    public static Context resourcesContext = null;
    // Set while a request shows the loading overlay over the whole screen; the request is kept so
    // that another request of the same class does not show it twice.
    public static boolean globalLoadingShown = false;
    public static ServiceRequest globalLoadingRequest = null;
    public static boolean changePending = false;
    private CrashHandler crashHandler = null;
    public HostActivity activity;
    // timeoutFlag is written from the Timer's own thread by PauseTimerTask, not from the UI
    // thread.
    public Timer timer;
    public TimerTask resetTask;
    public boolean timeoutFlag;

    // Repeats the two session steps of onCreate in the same order; the returned holder is
    // discarded here as it is there.
    public final void reinitialize() {
        createInstanceHolder();
        resetSession();
    }

    public static App getApplication() {
        return application;
    }

    public static App getInstance() {
        return instance;
    }

    public static Context getResourcesContext() {
        return resourcesContext;
    }

    // Clears the global loading state and takes the overlay off the given activity, if any.
    public static void hideGlobalLoading(HostActivity activity) {
        globalLoadingShown = false;
        globalLoadingRequest = null;
        if (activity != null) {
            // The static state is cleared at once on the caller's thread, but the overlay change
            // is posted to the UI thread because views may only be touched there.
            activity.runOnUiThread(new LoadingOverlayRunnable(activity, false));
        }
    }

    // Falls back to the JVM default until onCreate sets currentLocale. It also falls back if
    // getAppLocale returned null.
    public static final Locale getLocale() {
        Locale l;
        l = currentLocale;
        if (l == null) l = Locale.getDefault();
        return l;
    }

    protected abstract InstanceHolder createInstanceHolder();

    protected abstract void resetSession();

    protected abstract Locale getAppLocale();

    public abstract AppSettings getSessionManager();

    public abstract String getAppName();

    // Folder under internal storage, emptied at each launch, where downloaded files are kept.
    public abstract String getPdfFolder();

    // The system property bad.server.url when set, else the server_url string resource.
    public String getServerUrl() {
        String url = System.getProperty("bad.server.url");
        return url != null ? url : getString(com.creatis_prod.bad.R.string.server_url);
    }

    public String getSessionState() {
        return "1";
    }

    public String getDeviceSecurityState() {
        return "1";
    }

    public String getAuthenticationMode() {
        return "1";
    }

    public String getUserIds() {
        return null;
    }

    public String getUserNames() {
        return null;
    }

    public String getPreferencesLog() {
        return null;
    }

    // Null means no pinning; getConfig then uses the shared unpinned streaming client.
    public HashMap<String, String> getCertificatePins() {
        return null;
    }

    // With pins, the shared client is rebuilt when none exists yet or when the pins differ from
    // those recorded in defaultHeaders, so repeated calls with unchanged pins reuse one client.
    // Without pins, an unpinned client is created once and reused. Both results pass through
    // configureHttpClient.
    public OkHttpClient getConfig() {
        if (getCertificatePins() != null) {
            HashMap<String, String> customData = getCertificatePins();
            if (HttpClientFactory.client == null || !(customData == null || customData.equals(HttpClientFactory.defaultHeaders))) {
                HttpClientFactory.defaultHeaders = customData;
                HttpClientFactory.client = HttpClientFactory.createClient(customData);
            }
            return configureHttpClient(HttpClientFactory.client);
        }
        if (HttpClientFactory.streamingClient == null) {
            HttpClientFactory.streamingClient = HttpClientFactory.createClient(null);
        }
        return configureHttpClient(HttpClientFactory.streamingClient);
    }

    // Hook for subclasses to adjust the chosen client; returns it unchanged by default.
    public OkHttpClient configureHttpClient(OkHttpClient httpClient) {
        return httpClient;
    }

    public abstract String getCrashLogUrl();

    // Android calls this before onCreate, so crash reporting is in place for anything that fails
    // during onCreate. Any exception during setup is swallowed so the app still starts.
    public void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        try {
            ACRA.init(this);
            if (crashHandler == null) {
                // Created before it is installed, so its constructor captures the previous default
                // handler rather than itself.
                crashHandler = new CrashHandler();
            }
            Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        } catch (Exception e) {
        }
    }

    public void onCreate() {
        super.onCreate();
        // The statics are set first because the steps below, such as instance.getFilesDir, read
        // them.
        instance = this;
        application = this;
        resourcesContext = this;
        RxSchedulers schedulers = RxSchedulers.INSTANCE;
        RxSchedulers.initSchedulers();
        createInstanceHolder();
        resetSession();
        CookieSyncManager.createInstance(this);
        // Read after resetSession; until this line getLocale falls back to the JVM default.
        currentLocale = getAppLocale();
        getPdfFolder();
        // Each launch empties the folder named by getPdfFolder under internal storage. Only entries
        // directly inside it are deleted, and File.delete leaves non-empty subfolders. list()
        // returns null on an I/O error, hence the check.
        File filesDir = new File(instance.getFilesDir(), getPdfFolder());
        if (filesDir.isDirectory()) {
            String[] list = filesDir.list();
            if (list != null) {
                for (String fileName : list) {
                    new File(filesDir, fileName).delete();
                }
            }
        }
        createFactory();
        // Activity lifecycle callbacks are registered through the registry from createFactory,
        // which subclasses can override.
        createFactory().registerCallbacks(this);
    }

    protected ActivityCallbackRegistry createFactory() {
        return new ActivityCallbackRegistry();
    }

    public abstract void showPermissionDialog(FragmentManager fm, PermissionResult result);

    // Acts only once per pending change: both fields are cleared before a ContentEnabler for the
    // activity is posted to the UI thread, and a null activity just clears them.
    public static void applyLocaleChange(HostActivity activity) {
        if (changePending) {
            pendingChange = null;
            changePending = false;
            if (activity != null) {
                activity.runOnUiThread(new ContentEnabler(activity));
            }
        }
    }

    public LogCategoryProvider createPolicyList() {
        return new LogCategoryProvider();
    }

    // Inner class, so each handler belongs to one App instance.
    public final class CrashHandler implements java.lang.Thread.UncaughtExceptionHandler {
        private final java.lang.Thread.UncaughtExceptionHandler defaultHandler;
        public CrashHandler() {
            // Keeps whatever default handler was installed when this one was built, so crashes
            // still reach it afterwards.
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        }

        /**
         * Reports the crash silently at ERROR level with a message such as
         * "java.lang.IllegalStateException : boom", then forwards to the previous handler so
         * normal crash handling goes on. For an anonymous exception class getCanonicalName is
         * null, and the message starts with "null".
         */
        public final void uncaughtException(Thread thread, Throwable throwable) {
            ErrorReporter errorReporter = ACRA.getErrorReporter();
            ReportLevel reportLevel = ReportLevel.ERROR;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(throwable.getClass().getCanonicalName()).append(" : ").append(throwable.getMessage());
            SilentExceptionReporter.handleSilentException(errorReporter, throwable, reportLevel, stringBuilder.toString());
            this.defaultHandler.uncaughtException(thread, throwable);
        }
    }
}
