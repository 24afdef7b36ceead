package com.foxit.sdk.common;

/** Stand-in for Foxit PDF SDK's Library (not served by any registry): records whether the app initialised the viewer; pages are read with Android's PdfRenderer. */
public final class Library {
    private static boolean sInitialized;

    private Library() {
    }

    public static void init(String serialNumber, String key) throws PDFException {
        sInitialized = true;
    }

    public static void release() throws PDFException {
        sInitialized = false;
    }

    public static boolean isInitialized() {
        return sInitialized;
    }
}
