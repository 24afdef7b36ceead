package com.kofax.kmc.kut.utilities;

import android.content.Context;

/** Stand-in for Kofax Mobile SDK's AppContextProvider (not served by any registry): keeps the application context for the SDK. */
public final class AppContextProvider {
    private static Context sContext;

    private AppContextProvider() {
    }

    public static void setContext(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
