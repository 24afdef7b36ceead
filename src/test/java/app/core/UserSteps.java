package app.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Test helper: runs the app as a user does, from the manifest's launcher, opening each activity
 * that the app starts, typing into fields and tapping views by their visible text.
 */
public final class UserSteps {

    private UserSteps() {
    }

    /** A signed install on a phone with Play services; then the launcher's activity. */
    public static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        signedInstall();
        StandInBank.withPlayServices();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        launch.setClassName(context, context.getPackageManager().resolveActivity(launch, 0).activityInfo.name);
        return follow(open(launch));
    }

    /** The app installed from the store, signed (the app's security check reads the signature once). */
    public static void signedInstall() {
        Context context = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .signatures = new Signature[]{new Signature("3082")};
    }

    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().visible().get();
        idle(300);
        return activity;
    }

    /** Opens the activities that the app started, in turn; the last one, or current when none. */
    public static Activity follow(Activity current) throws Exception {
        Intent started;
        while ((started = Shadows.shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (started.getComponent() != null) {
                current = open(started);
            }
        }
        return current;
    }

    public static void idle(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        do {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    /** The activity's window and the windows of its shown dialog fragments. */
    public static List<View> roots(Activity activity) {
        List<View> roots = new ArrayList<>();
        roots.add(activity.getWindow().getDecorView());
        if (activity instanceof FragmentActivity) {
            addDialogs(((FragmentActivity) activity).getSupportFragmentManager().getFragments(), roots);
        }
        return roots;
    }

    private static void addDialogs(List<Fragment> fragments, List<View> roots) {
        for (Fragment f : fragments) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                roots.add(((DialogFragment) f).getDialog().getWindow().getDecorView());
            }
            if (f.isAdded()) {
                addDialogs(f.getChildFragmentManager().getFragments(), roots);
            }
        }
    }

    /** The views of this type that show on the screen. */
    public static <T extends View> List<T> shown(Activity activity, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (View root : roots(activity)) {
            for (T view : StandInBank.views(root, type, new ArrayList<>())) {
                if (view.isShown()) {
                    found.add(view);
                }
            }
        }
        return found;
    }

    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        for (TextView view : shown(activity, TextView.class)) {
            String text = String.valueOf(view.getText()).trim();
            if (!text.isEmpty()) {
                texts.add(text);
            }
        }
        return texts;
    }

    /** The shown text view whose text is this one, else the first that contains it. */
    public static TextView byText(Activity activity, String text) {
        List<TextView> views = shown(activity, TextView.class);
        for (TextView view : views) {
            if (String.valueOf(view.getText()).trim().equalsIgnoreCase(text)) {
                return view;
            }
        }
        for (TextView view : views) {
            if (String.valueOf(view.getText()).toLowerCase().contains(text.toLowerCase())) {
                return view;
            }
        }
        throw new AssertionError("no '" + text + "' on " + activity.getClass().getSimpleName() + ": " + texts(activity));
    }

    /** Taps the view with this text, or its nearest clickable parent; returns the screen it leads to. */
    public static Activity tap(Activity activity, String text) throws Exception {
        View view = byText(activity, text);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        // a disabled view takes no tap, as on a phone
        if (view.isEnabled()) {
            view.performClick();
        }
        idle(300);
        return follow(activity);
    }

    public static void type(Activity activity, int field, String value) throws Exception {
        EditText edit = shown(activity, EditText.class).get(field);
        edit.requestFocus();
        edit.setText(value);
        idle(100);
    }

    /** Scrolls the screen's lists to their end, as a swipe does. */
    public static void scrollDown(Activity activity) throws Exception {
        for (RecyclerView list : shown(activity, RecyclerView.class)) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        }
        idle(300);
    }

    /**
     * The page that the screen's web view loads (Robolectric's web view loads nothing): read from
     * the server as the web view asks for it, with the app's cookies, following redirects.
     */
    public static String webPage(Activity activity) throws Exception {
        android.webkit.WebView[] web = {null};
        StandInBank.await(() -> !shown(activity, android.webkit.WebView.class).isEmpty()
                && Shadows.shadowOf(web[0] = shown(activity, android.webkit.WebView.class).get(0)).getLastLoadedUrl() != null);
        String url = Shadows.shadowOf(web[0]).getLastLoadedUrl();
        java.net.HttpURLConnection page = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        String cookie = android.webkit.CookieManager.getInstance().getCookie(url);
        if (cookie != null) {
            page.setRequestProperty("Cookie", cookie);
        }
        try (java.io.InputStream in = page.getResponseCode() < 400 ? page.getInputStream() : page.getErrorStream()) {
            return page.getResponseCode() + " " + new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** Waits until the screen shows this text. */
    public static void awaitText(Activity activity, String text) throws Exception {
        StandInBank.await(() -> texts(activity).stream().anyMatch(t -> t.toLowerCase().contains(text.toLowerCase())));
    }

    /** Taps the view with this text, or its nearest clickable parent, and opens no screen. */
    public static void press(Activity activity, String text) throws Exception {
        View view = byText(activity, text);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        // a disabled view takes no tap, as on a phone
        if (view.isEnabled()) {
            view.performClick();
        }
        idle(300);
    }

    /** Waits for the next screen that the app starts and opens that one only. */
    public static Activity openNext() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandInBank.await(() -> Shadows.shadowOf(app).peekNextStartedActivity() != null);
        return open(Shadows.shadowOf(app).getNextStartedActivity());
    }

    /**
     * Opens the screen that the caller started for a result as Android does, its calling activity
     * set: such a screen ends with a result for its caller.
     */
    @SuppressWarnings("unchecked")
    public static Activity openForResult(Activity caller) throws Exception {
        org.robolectric.shadows.ShadowActivity.IntentForResult started = Shadows.shadowOf(caller).getNextStartedActivityForResult();
        // the same start in the application's list, which follow() reads
        Shadows.shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(started.intent.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, started.intent);
        Shadows.shadowOf(screen.get()).setCallingActivity(caller.getComponentName());
        Activity activity = screen.setup().visible().get();
        idle(300);
        return activity;
    }

    /** Hands the finished screen's result to the caller that started it, as Android does. */
    public static void returnResult(Activity caller, Activity screen) throws Exception {
        Shadows.shadowOf(caller).receiveResult(screen.getIntent(), Shadows.shadowOf(screen).getResultCode(), Shadows.shadowOf(screen).getResultIntent());
        idle(300);
    }

    /** From the launcher: types the identifier and secret code on the login screen, logs in and
     * opens the screens that the app starts, up to the first screen after login. */
    public static Activity logIn(String identifier, String secretCode) throws Exception {
        Activity login = launch();
        StandInBank.await(() -> shown(login, EditText.class).size() >= 2);
        type(login, 0, identifier);
        type(login, 1, secretCode);
        Activity[] screen = {tap(login, "SE CONNECTER")};
        StandInBank.await(() -> (screen[0] = follow(screen[0])) != login && AppSettings.isLoggedIn());
        idle(1500);
        return follow(screen[0]);
    }
}
