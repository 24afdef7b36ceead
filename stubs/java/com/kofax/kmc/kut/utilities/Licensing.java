package com.kofax.kmc.kut.utilities;

/** Stand-in for Kofax Mobile SDK's Licensing (not served by any registry): keeps the licence string the app sets; there is no engine to unlock. */
public final class Licensing {
    private static String sLicense;

    private Licensing() {
    }

    public static void setMobileSDKLicense(String license) {
        sLicense = license;
    }

    public static String getMobileSDKLicense() {
        return sLicense;
    }
}
