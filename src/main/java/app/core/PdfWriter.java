package app.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes a downloaded PDF into the app's PDF folder (emptied at each launch, see App) and hands it
 * to a PDF viewer through the FileProvider, whose authority is the package name.
 */
public final class PdfWriter {
    private PdfWriter() {
    }

    /**
     * Nothing happens without an activity. A failed write or a missing viewer is told in a toast.
     */
    public static void save(Activity activity, InputStream stream, String fileName) {
        if (activity == null) {
            return;
        }
        String folder = App.instance.getPdfFolder();
        File dir = new File(activity.getFilesDir(), folder);
        dir.mkdirs();
        File file = new File(dir, new File(fileName).getName());
        OutputStream output = null;
        try {
            output = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = stream.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
        } catch (IOException e) {
            file.delete();
            Toast.makeText(activity, R.string.document_open_error, Toast.LENGTH_LONG).show();
            return;
        } finally {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
            if (output != null) {
                try {
                    output.close();
                } catch (IOException ignored) {
                }
            }
        }
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName(), file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/pdf");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.document_no_pdf_viewer, Toast.LENGTH_LONG).show();
        }
    }
}
