/*
 * Keeps a static map from a screen key, the decimal string of an activity's or fragment's
 * hashCode, to the Screen it shows. Registering or unregistering also connects or closes that
 * screen's stream in HotStreamCache. Ready and pending flags for the account and home screens gate
 * notifyScreenChanged: a refresh runs only when both flags are true for the matching screen. The
 * refresh clears the pending flag, so it runs once per pending request.
 */
package app.core;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import kotlin.jvm.internal.Intrinsics;

public final class ScreenTracker {
    public static final ScreenTracker INSTANCE = new ScreenTracker();
    /**
     * Keys must be built the same way on register and unregister; a fragment with hashCode 12345
     * is stored and removed under "12345".
     */
    private static final HashMap<String, Screen> screensByKey = new HashMap<>();
    public static boolean accountScreenPending;

    private ScreenTracker() {
    }

    /**
     * Returns the live map itself, so changes made by callers affect the tracker.
     */
    public static HashMap<String, Screen> getRegisteredScreens() {
        return screensByKey;
    }

    public static boolean isAccountPending() {
        return accountScreenPending;
    }

    /**
     * Must be true, together with accountScreenPending, before notifyScreenChanged refreshes the
     * account streams.
     */
    public static boolean accountScreenReady;

    public static void clearAccountPending(boolean z) {
        accountScreenPending = false;
    }

    public static boolean homeScreenPending;

    public static void clearHomePending(boolean z) {
        homeScreenPending = false;
    }

    public static boolean homeScreenReady;

    public static void registerScreen(String controlHashCode, Screen prcScreen) {
        Intrinsics.checkNotNullParameter(controlHashCode, "controlHashCode");
        Intrinsics.checkNotNullParameter(prcScreen, "prcScreen");
        screensByKey.put(controlHashCode, prcScreen);
    }

    public static void registerActivityScreen(Activity activity, EntryObservable entityObservable, ResultSink resultSink) {
        // Activities always register as ACCOUNT_SCREEN, and registering the same activity again
        // overwrites its entry because the key is unchanged.
        Screen prcScreen = Screen.ACCOUNT_SCREEN;
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(entityObservable, "stream");
        Intrinsics.checkNotNullParameter(prcScreen, "prcScreen");
        int nativeReceiver = activity.hashCode();
        screensByKey.put(String.valueOf(nativeReceiver), prcScreen);
        HotStreamCache hotStreamCache = HotStreamCache.INSTANCE;
        // The stream is connected after the map entry is stored; resultSink is passed through
        // without a null check.
        HotStreamCache.connectStream(entityObservable, resultSink);
    }

    public static void registerFragmentScreen(Fragment fragment, EntryObservable entityObservable, ResultSink resultSink) {
        // Defaults the screen to ACCOUNT_SCREEN, like the activity variant.
        registerFragmentScreenFor(fragment, entityObservable, resultSink, Screen.ACCOUNT_SCREEN);
    }

    public static void registerFragmentScreenFor(Fragment fragment, EntryObservable entityObservable, ResultSink resultSink, Screen prcScreen) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        Intrinsics.checkNotNullParameter(entityObservable, "stream");
        Intrinsics.checkNotNullParameter(prcScreen, "prcScreen");
        // hashCode is boxed to Integer here, but String.valueOf still yields the same decimal key
        // as the activity path.
        Object nativeReceiver = fragment.hashCode();
        screensByKey.put(String.valueOf(nativeReceiver), prcScreen);
        HotStreamCache hotStreamCache = HotStreamCache.INSTANCE;
        HotStreamCache.connectStream(entityObservable, resultSink);
    }

    public static void unregisterScreen(String controlHashCode) {
        Intrinsics.checkNotNullParameter(controlHashCode, "controlHashCode");
        screensByKey.remove(controlHashCode);
    }

    public static void unregisterActivityScreen(Activity activity, EntryObservable entityObservable) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(entityObservable, "stream");
        int nativeReceiver = activity.hashCode();
        screensByKey.remove(String.valueOf(nativeReceiver));
        HotStreamCache hotStreamCache = HotStreamCache.INSTANCE;
        HotStreamCache.closeStream(entityObservable);
    }

    public static void unregisterFragmentScreen(Fragment fragment, EntryObservable entityObservable) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        Intrinsics.checkNotNullParameter(entityObservable, "stream");
        // Uses the same decimal key as registerFragmentScreenFor, so passing the same fragment
        // instance removes its entry. The stream is closed even when no entry was present.
        Object valueOf = String.valueOf(fragment.hashCode());
        screensByKey.remove(valueOf);
        HotStreamCache.closeStream(entityObservable);
    }

    public static void notifyAccountScreen() {
        notifyScreenChanged(Screen.ACCOUNT_SCREEN);
    }

    public static void notifyScreenChanged(Screen screen) {
        Intrinsics.checkNotNullParameter(screen, "prcScreen");
        // Example: with accountScreenReady and accountScreenPending both true, ACCOUNT_SCREEN
        // clears pending and invalidates the hot streams. A second identical call then does
        // nothing until pending is set again. The home branch is only tested when the account
        // branch does not run.
        if (accountScreenReady && accountScreenPending && screen == Screen.ACCOUNT_SCREEN) {
            accountScreenPending = false;
            new AccountStreams();
            AccountStreams.invalidateHotStreams();
        } else if (homeScreenReady && homeScreenPending && screen == Screen.HOME_SCREEN) {
            homeScreenPending = false;
            // The home refresh goes through resetStreams on a new PreferredAccountStreams
            // instance.
            new PreferredAccountStreams().resetStreams();
        }
    }
}
