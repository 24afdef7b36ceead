/*
 * Form field base that obtains an image, either by decoding Base64 data or by offering the camera
 * and gallery. saveBase64ToUri writes decoded bytes to a new file under the scans directory. It
 * returns a content Uri of a downscaled copy. onEventMainThread reacts to a row choice: for the
 * first two choices it opens a chooser. That chooser offers an image picker with a camera capture
 * intent whose output is pendingUri.
 */
package app.core;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.util.Base64;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;


public abstract class ImageCaptureBase extends FieldView implements RequestErrorHandler {
    private Uri pendingUri;

    public static Uri saveBase64ToUri(String base64) throws Exception {
        // Flag 0 is Base64.DEFAULT decoding. Malformed input throws IllegalArgumentException
        // before any file is created.
        byte[] bytes = Base64.decode(base64, 0);
        FileOutputStream stream = null;
        try {
            File file = ImageUtils.createImageFile("/scans/");
            stream = new FileOutputStream(file);
            stream.write(bytes);
            stream.flush();
            // The stream is closed before downscaling so all bytes are on disk. The finally block
            // closes it again only to cover failures during the write. IOExceptions from that
            // second close are ignored.
            stream.close();
            Context context = App.instance;
            // The package name serves as the FileProvider authority. The returned Uri points to
            // the downscaled file, not the file just written.
            return ImageUtils.downscaleToFile("/scans/", FileProvider.getUriForFile(context, context.getPackageName(), file));
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Only size values 0 and 1 start image selection. Values 2 and 3 return at once, and any other
     * value also does nothing.
     */
    public void onEventMainThread(RowInfo info) {
        Intrinsics.checkNotNull(info);
        getClass();
        Intrinsics.checkNotNull(this);
        int which = info.size;
        if (which == 0 || which == 1) {
            Context context = App.instance;
            // getScansDir creates a fresh file, and the camera app is told to write its photo
            // there through this content Uri.
            pendingUri = FileProvider.getUriForFile(context, context.getPackageName(), FileHelpers.getScansDir());
            List<Intent> initialIntents = new ArrayList<>();
            Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
            Intent outputIntent = new Intent(captureIntent);
            outputIntent.putExtra("output", pendingUri);
            initialIntents.add(outputIntent);
            // read and write permission
            context.grantUriPermission(context.getPackageName(), pendingUri, 3);
            Intent pickIntent = new Intent();
            pickIntent.setType("image/*");
            pickIntent.setAction("android.intent.action.GET_CONTENT");
            Intent chooser = Intent.createChooser(pickIntent, null);
            // The camera intent goes in as an extra initial intent, so the chooser lists it beside
            // the apps that can answer the GET_CONTENT request.
            chooser.putExtra("android.intent.extra.INITIAL_INTENTS",
                    initialIntents.toArray(new Parcelable[initialIntents.size()]));
            if (((Fragment) null).getActivity() != null) {
                ((Fragment) null).getActivity().getIntent().putExtra("BYPASS_DISCONNECT_IN_BACKGROUND_EXTRA", true);
            }
            try {
                ((Fragment) null).startActivityForResult(chooser, 7856);
                return;
            } catch (ActivityNotFoundException e) {
                // With no app to handle the chooser, the failure is logged and no image is
                // requested.
                OperationLog.logActivityNotFound(e, chooser);
                return;
            }
        }
        if (which == 2 || which == 3) {
            return;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    protected ImageCaptureBase() {
        super(null);
    }
}
