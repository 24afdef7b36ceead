package app.core;

import android.content.Context;
import android.content.Intent;

/**
 * Base of the session manager. It keeps when the open session expires and whether the app is on
 * screen, extends the session while the user is active, and ends it: the subclass drops its data
 * and opens the start screen. The application supplies the instance (App.getSessionManager()).
 */
public abstract class AppSettings {
    // -1 while no session was opened, -2 once it was ended; otherwise the time (ms) it expires at.
    private static long sessionExpiry = -1L;
    // Set while an activity is paused, cleared once it is resumed or stopped.
    private static boolean foreground;
    // Set from the creation of an activity until it is stopped.
    private static boolean active;
    private static boolean sessionEnabled;
    private boolean ratingPending;

    public static long getSessionExpiry() {
        return sessionExpiry;
    }

    public static void setSessionExpiry(long time) {
        sessionExpiry = time;
    }

    // True while an opened session has not expired.
    public static boolean isLoggedIn() {
        return sessionExpiry >= System.currentTimeMillis();
    }

    public static void setForeground(boolean value) {
        foreground = value;
    }

    public static void setActive(boolean value) {
        active = value;
    }

    public static boolean isStarted() {
        return active;
    }

    // An activity is started and not paused.
    public static boolean isAppVisible() {
        return active && !foreground;
    }

    public static void setSessionEnabled(boolean enabled) {
        sessionEnabled = enabled;
    }

    public static boolean isSessionEnabled() {
        return sessionEnabled;
    }

    // The session manager of the application, or null before the application is created.
    public static AppSettings getInstance() {
        return App.instance != null ? App.instance.getSessionManager() : null;
    }

    /**
     * Opens the session, or extends it, for the instance's timeout from now.
     */
    public static void saveSession() {
        AppSettings settings = getInstance();
        if (settings != null) {
            sessionExpiry = System.currentTimeMillis() + settings.getTimeoutMillis();
        }
    }

    /**
     * Restarts the countdown of an open session and keeps it alive on the server; an expired or
     * ended session stays as it is.
     */
    public static void refreshSession() {
        AppSettings settings = getInstance();
        if (settings != null && isLoggedIn()) {
            saveSession();
            settings.scheduleSync();
        }
    }

    /**
     * Ends the session. The expiry message shows only when the session ended by itself.
     */
    public static void disconnect(boolean fromUserAction, boolean showExpiredMessage) {
        AppSettings settings = getInstance();
        if (settings != null) {
            settings.handleDisconnection(showExpiredMessage && !fromUserAction);
        }
    }

    /**
     * Opens the home screen as the only screen of a new task.
     */
    public static void launchHome() {
        Context context = App.instance;
        Intent intent = HomeActivity.Companion.createIntent(context, true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    // The screen that follows a disconnection, or null without an instance.
    public static Intent createLoginIntent(boolean reconnect) {
        AppSettings settings = getInstance();
        return settings != null ? settings.createDisconnectionIntent(reconnect) : null;
    }

    // An opened session has run out while the app was away.
    public static boolean isLogoutRequired() {
        return sessionExpiry >= 0 && sessionExpiry < System.currentTimeMillis();
    }

    public static boolean shouldRefreshMenu() {
        return isLoggedIn();
    }

    public static boolean requiresReauth() {
        return !isLoggedIn();
    }

    public abstract void scheduleSync();

    public abstract long getTimeoutMillis();

    public abstract Intent createDisconnectionIntent(boolean reconnect);

    /**
     * Marks the session ended and lets the subclass drop its data.
     */
    public void handleDisconnection(boolean reconnect) {
        clear();
    }

    public final void clear() {
        sessionExpiry = -2L;
        onClear();
    }

    // Called when the session ends.
    public void onClear() {
        ratingPending = false;
    }

    public final void setRatingPending(boolean pending) {
        ratingPending = pending;
    }
}
