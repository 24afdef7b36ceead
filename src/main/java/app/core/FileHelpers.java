package app.core;

import android.net.Uri;

import java.io.File;

import okhttp3.MediaType;

public final class FileHelpers {
    public static final MediaType jpegType = MediaType.parse("image/jpeg");

    @Deprecated
    public static byte[] readBytes(Uri uri) {
        return ImageUtils.readBytes(uri);
    }

    public static File getScansDir() {
        return ImageUtils.createImageFile("/scans/");
    }

    @Deprecated
    public static String getFileName(Uri uri) {
        // Null uri gives null, and a uri with no path segments also yields null.
        return uri != null ? uri.getLastPathSegment(): null;
    }

    /**
     * Deletes the file, a null file is ignored. Tells whether a file was deleted.
     */
    public static boolean delete(File file) {
        return file != null && file.delete();
    }
}
