package app.core;

import android.content.Context;

import java.io.File;

/**
 * Deletes temporary PDF and scan files that the app stores in its files directory.
 */
public final class TempFileCleaner {


    /**
     * Delete temp files stored by app in its files folder.
     */
    public static void deleteTempFiles(final Context context) {
        for (String dirName : CLEANUP_DIRECTORIES) {
            File dir = new File(context.getFilesDir(), dirName);
            File[] files = dir.listFiles();
            // listFiles returns null for a missing or unreadable directory. Only direct entries
            // are removed, delete results are ignored, and non-empty subfolders stay.
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Directories to be cleaned up
     */
    private static final String[] CLEANUP_DIRECTORIES = {"pdfs/", "/scans/"};

}
