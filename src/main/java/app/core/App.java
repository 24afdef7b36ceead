package app.core;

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
 * ACRA setup: the fields included in each crash report and the sender factory that delivers them.
 */
@AcraCore(
        reportContent = {ReportField.APP_VERSION_CODE, ReportField.APP_VERSION_NAME, ReportField.AVAILABLE_MEM_SIZE, ReportField.BRAND, ReportField.CUSTOM_DATA, ReportField.DEVICE_ID, ReportField.DUMPSYS_MEMINFO, ReportField.FILE_PATH, ReportField.INSTALLATION_ID, ReportField.IS_SILENT, ReportField.PACKAGE_NAME, ReportField.PHONE_MODEL, ReportField.PRODUCT, ReportField.REPORT_ID, ReportField.SHARED_PREFERENCES, ReportField.STACK_TRACE, ReportField.THREAD_DETAILS, ReportField.TOTAL_MEM_SIZE, ReportField.USER_APP_START_DATE, ReportField.USER_CRASH_DATE},
        reportSenderFactoryClasses = {LogcrashSenderFactory.class},
                buildConfigClass = PickerLauncher.GradientStyle.class)
public abstract class App extends Application {
    public static Object pendingChange = null;
    protected static Locale locale;
    public static App instance = null;
    public static boolean changePending = false;
    private CrashHandler crashHandler = null;
    public HostActivity activity;
    public Timer timer;
    public TimerTask timerTask;
    public boolean timerElapsed;

    public final void reinitialize() {
        createRepository();
        initComponents();
    }

    // Falls back to the JVM default until onCreate sets locale. It also falls back if
    // getDefaultLocale returned null.
    public static final Locale getLocale() {
        Locale l;
        l = locale;
        if (l == null) l = Locale.getDefault();
        return l;
    }

    protected abstract InstanceHolder createRepository();

    protected abstract void initComponents();

    protected abstract Locale getDefaultLocale();

    public abstract AppSettings createLogger();

    public abstract String getAppKey();

    public abstract String getApiKey();

    public abstract String getServerUrl();

    public String getSchemaVersion() {
        return "1";
    }

    public String getBuildFlavor() {
        return "1";
    }

    public String getPlatform() {
        return "1";
    }

    public String getProxyHost() {
        return null;
    }

    public String getProxyUser() {
        return null;
    }

    public HashMap<String, String> getCustomData() {
        return null;
    }

    // With custom headers, the shared client is rebuilt only when it is missing or was built with
    // different headers. Without them, a separate header-less client is created once and reused.
    // Both live in static HttpClientFactory fields, so every caller shares them.
    public HttpClient getConfig() {
        if (getCustomData() != null) {
            HashMap<String, String> customData = getCustomData();
            if (HttpClientFactory.client == null || !(customData == null || customData.equals(HttpClientFactory.defaultHeaders))) {
                HttpClientFactory.defaultHeaders = customData;
                HttpClientFactory.client = HttpClientFactory.createClient(customData);
            }
            return wrapConfig(HttpClientFactory.client);
        }
        if (HttpClientFactory.streamingClient == null) {
            HttpClientFactory.streamingClient = HttpClientFactory.createClient(null);
        }
        return wrapConfig(HttpClientFactory.streamingClient);
    }

    // Subclass hook for decorating the client. It returns the client unchanged by default.
    public HttpClient wrapConfig(HttpClient httpClient) {
        return httpClient;
    }

    public abstract String getPackageSuffix();

    // ACRA is set up here, before onCreate, so crashes during the rest of startup are reported.
    // Any exception during this setup is swallowed and startup continues.
    public void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        try {
            ACRA.init(this);
            // The handler is created only once. A repeated call therefore never builds a handler
            // that captures itself as the previous default.
            if (crashHandler == null) {
                crashHandler = new CrashHandler();
            }
            Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        } catch (Exception e) {
        }
    }

    public void onCreate() {
        super.onCreate();
        // Assigned first because the files-directory cleanup below reads instance.
        instance = this;
        RxSchedulers schedulers = RxSchedulers.INSTANCE;
        RxSchedulers.init();
        createRepository();
        initComponents();
        CookieSyncManager.createInstance(this);
        locale = getDefaultLocale();
        getApiKey();
        // Each launch empties the folder named by the API key under internal storage. Only entries
        // directly inside it are deleted, and File.delete leaves non-empty subfolders. list()
        // returns null on an I/O error, hence the check.
        File filesDir = new File(instance.getFilesDir(), getApiKey());
        if (filesDir.isDirectory()) {
            String[] list = filesDir.list();
            if (list != null) {
                for (String str : list) {
                    new File(filesDir, str).delete();
                }
            }
        }
        createFactory();
        createFactory().registerCallbacks(this);
    }

    protected ActivityCallbackRegistry createFactory() {
        return new ActivityCallbackRegistry();
    }

    public abstract void showFragment(FragmentManager fm, PermissionResult result);

    // Consumes the pending flag once: it is cleared and ContentEnabler is posted to the activity's
    // UI thread. With a null activity the flag is still cleared but nothing runs.
    public static void applyLocaleChange(HostActivity activity) {
        if (changePending) {
            pendingChange = null;
            changePending = false;
            if (activity != null) {
                activity.runOnUiThread(new ContentEnabler(activity));
            }
        }
    }

    public AdCategoryProvider createSession() {
        return new AdCategoryProvider();
    }

    // Reports the throwable to ACRA as a silent error, then passes it on to the handler that was
    // the default when this one was built.
    public final class CrashHandler implements java.lang.Thread.UncaughtExceptionHandler {
        private final java.lang.Thread.UncaughtExceptionHandler defaultHandler;
        public CrashHandler() {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        }

        public final void uncaughtException(Thread th, Throwable th2) {
            ErrorReporter errorReporter = ACRA.getErrorReporter();
            ReportLevel reportLevel = ReportLevel.ERROR;
            StringBuilder stringBuilder = new StringBuilder();
            // The text reads like "java.lang.IllegalStateException : boom".
            stringBuilder.append(th2.getClass().getCanonicalName()).append(" : ").append(th2.getMessage());
            SilentExceptionReporter.handleSilentException(errorReporter, th2, reportLevel, stringBuilder.toString());
            this.defaultHandler.uncaughtException(th, th2);
        }
    }
}
