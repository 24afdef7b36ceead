/*
 * Helpers for images and content streams. downscaleToFile is the main path: it reads the image
 * bounds, picks a sample size, decodes the image, corrects its rotation from EXIF through
 * fixOrientation and rotateBitmap, and writes a JPEG into a fresh file from createImageFile.
 * readBytes and getMimeType read a URI's content or type. takeUntil attaches a stop signal and an
 * error callback to a result stream. Failures are thrown on through rethrowUnchecked, so callers
 * receive checked exceptions that are not declared.
 */
package app.core;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.exifinterface.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.UUID;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.ObservableSource;
import io.reactivex.internal.operators.observable.ObservableTakeUntil;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Action;
import io.reactivex.internal.functions.Functions;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Image and stream helpers; they use the content resolver and files dir of
 * App.instance.
 */
public final class ImageUtils {

    /**
     * Mirrors the stream until other emits, then completes. Errors first reach onErrorCallback and
     * then still propagate downstream, because doOnError only observes them.
     */
    public static Observable<? extends BaseResult> takeUntil(Observable<? extends BaseResult> $this$takeUntilOnError, BehaviorSubject<Unit> other,
            Function1<? super Throwable, Unit> onErrorCallback) {
        Intrinsics.checkNotNullParameter($this$takeUntilOnError, "$this$takeUntilOnError");
        Intrinsics.checkNotNullParameter(onErrorCallback, "onErrorCallback");
        ObservableSource otherSource = (ObservableSource) other;
        if (otherSource == null) {
            throw new NullPointerException("other is null");
        }
        Observable untilOther = new ObservableTakeUntil<>($this$takeUntilOnError, otherSource);
        Consumer<Throwable> onError = (Consumer) new Consumer() {
            @Override
            public final void accept(Object value) {
                Throwable throwable = (Throwable) value;
                Function1 callback = onErrorCallback;
                Intrinsics.checkNotNullExpressionValue((Object) throwable, "throwable");
                callback.invoke(throwable);
            }
        };
        Consumer onNext = Functions.emptyConsumer();
        Action emptyAction = Functions.EMPTY_ACTION;
        return untilOther.doOnError(onError);
    }

    private ImageUtils(byte marker) {
    }

    /**
     * Returns the bitmap rotated to match the EXIF Orientation tag of the image at uri. The input
     * bitmap comes back unchanged when the tag is absent (default 1), has another value, or cannot
     * be read, since exceptions while reading are swallowed.
     */
    private static Bitmap fixOrientation(Bitmap bitmap, Uri uri) throws IOException {
        InputStream stream = null;
        try {
            uri.getPath();
            try {
                stream = App.instance.getContentResolver().openInputStream(uri);
                Object exif = new ExifInterface(stream);
                // Per the EXIF standard, 3 means rotated 180 degrees, and 6 and 8 need 90 and 270
                // degree clockwise turns; mirrored values fall through unchanged.
                switch (((ExifInterface) exif).getAttributeInt("Orientation", 1)) {
                    case 3:
                        return rotateBitmap(bitmap, 180);
                    case 6:
                        return rotateBitmap(bitmap, 90);
                    case 8:
                        return rotateBitmap(bitmap, 270);
                }
            } catch (Exception e) {
            } finally {
                if (stream != null) {
                    try {
                        // The stream is closed even after an early return from a case; an
                        // IOException from close is ignored, while other failures reach the outer
                        // catch.
                        InputStream.class.getMethod("close", null).invoke(stream, null);
                    } catch (Throwable e) {
                        try {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        } catch (IOException e2) {
                        }
                    }
                }
            }
            return bitmap;
        } catch (Throwable circuitBreaker$iv) {
            throw rethrowUnchecked(circuitBreaker$iv);
        }
    }

    /**
     * Writes a downscaled, upright JPEG copy of the image at uri into the named subdirectory of
     * the files directory and returns its file URI.
     */
    public static Uri downscaleToFile(String directory, Uri uri) throws Exception {
        try {
            ContentResolver resolver = App.instance.getContentResolver();
            BitmapFactory.Options options$iv = new BitmapFactory.Options();
            int sampleSize = 1;
            // This first pass decodes only outWidth and outHeight and allocates no pixels.
            options$iv.inJustDecodeBounds = true;

            try (InputStream stream1 = resolver.openInputStream(uri)) {
                BitmapFactory.decodeStream(stream1, null, options$iv);
            }
            // Portrait images (width below height) get the smaller width bound; landscape and
            // square images get the larger one.
            float maxWidth = options$iv.outWidth < options$iv.outHeight ? 1240.5001F : 1753.4999F;
            float maxHeight = options$iv.outWidth < options$iv.outHeight ? 1753.4999F : 1240.5001F;
            // Example: 4000x3000 is landscape, so the bounds are 1753.4999 wide and 1240.5001
            // high. The width ratio 2.28 and the height ratio 2.42 both round to 2, giving
            // sampleSize 2. An image within both bounds keeps sampleSize 1.
            if (options$iv.outWidth > maxWidth || options$iv.outHeight > maxHeight) {
                int heightRatio = Math.round((float) options$iv.outHeight / maxHeight);
                int widthRatio = Math.round((float) options$iv.outWidth / maxWidth);
                sampleSize = heightRatio > widthRatio ? heightRatio : widthRatio;
            }
            options$iv.inSampleSize = sampleSize;
            options$iv.inJustDecodeBounds = false;

            Object bitmap;
            // A second stream is opened because the bounds pass has already consumed the first.
            try (InputStream stream3 = resolver.openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(stream3, null, options$iv);
            }
            Object filename = fixOrientation((Bitmap) bitmap, uri);
            Object image$iv = createImageFile(directory);
            Uri path = Uri.fromFile(((File) image$iv));
            OutputStream outputStream = null;

            try {
                // Quality 75 JPEG; the bitmap is recycled right after compressing, which frees its
                // pixel memory before the method returns.
                outputStream = new FileOutputStream(((File) image$iv));
                ((Bitmap) filename).compress(Bitmap.CompressFormat.JPEG, 75, outputStream);
                ((Bitmap) filename).recycle();
            } finally {
                if (outputStream != null){
                    try {
                        outputStream.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            return path;
        } catch (Throwable circuitBreaker$iv) {
            throw rethrowUnchecked(circuitBreaker$iv);
        }
    }

    /**
     * Returns a UUID-named .jpg File under the given subdirectory of the files directory; the file
     * itself is only created when something writes to it.
     */
    public static File createImageFile(String directory) {
        File storageDir = new File(App.instance.getFilesDir(), directory);
        storageDir.mkdirs();
        String suffix = ".jpg";
        String file = UUID.randomUUID().toString();
        return new File(storageDir, file + suffix);
    }

    /**
     * Reads the whole content behind uri into memory, 8192 bytes at a time. A null uri, or any
     * Exception while opening or reading, yields null.
     */
    public static byte[] readBytes(Uri uri) {
        try {
            if (uri == null) {
                return null;
            }
            InputStream inputStream = null;
            ByteArrayOutputStream buffer = null;
            try {
                inputStream = App.instance.getContentResolver().openInputStream(uri);
                byte[] data = new byte[8192];
                buffer = new ByteArrayOutputStream();
                while (true) {
                    int nRead;
                    try {
                        nRead = (Integer) InputStream.class.getMethod("read", byte[].class).invoke(inputStream, data);
                    } catch (Throwable e) {
                        // unwrap the exception raised by the reflective call
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // A return of -1 marks the end of the stream; otherwise only nRead bytes are
                    // appended, since one read may fill only part of the buffer.
                    if (nRead == -1) {
                        break;
                    }
                    buffer.write(data, 0, nRead);
                }

                byte[] bytes = buffer.toByteArray();
                return bytes;
            } catch (Exception ignored) {
            } finally {
                if (inputStream != null){
                    try {
                        InputStream.class.getMethod("close", null).invoke(inputStream, null);
                    } catch (Throwable e) {
                        try {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        } catch (IOException e2) {
                        }
                    }
                }
                if (buffer != null){
                    try {
                        buffer.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            return null;
        } catch (Throwable circuitBreaker$iv) {
            throw rethrowUnchecked(circuitBreaker$iv);
        }
    }

    /**
     * Content URIs get their type from the resolver; other URIs are looked up by lowercased file
     * extension, so FILE.JPG maps like file.jpg. Both paths can return null for unknown types, and
     * the URI must carry a scheme.
     */
    public static String getMimeType(Context context, Uri uri) {
        String mimeType = null;
        if (uri.getScheme().equals("content")) {
            ContentResolver cr = context.getContentResolver();
            mimeType = cr.getType(uri);
        } else {
            String fileExtension
                    = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    fileExtension.toLowerCase(Locale.ENGLISH)
            );
        }
        return mimeType;
    }

    /**
     * Rotates about the origin with filtering. The source is recycled only when createBitmap
     * returned a new object, because recycling a source that came back as-is would destroy the
     * result.
     */
    private static Bitmap rotateBitmap(Bitmap bitmap, int degrees) throws IOException {
        Object matrix$iv = new Matrix();
        ((Matrix) matrix$iv).postRotate((float) degrees);
        Object rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                (Matrix) matrix$iv, true);
        if (rotated != bitmap){
            bitmap.recycle();
        }
        return ((Bitmap) rotated);
    }

    public ImageUtils() {
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // T is erased, so this cast is not checked and a checked exception escapes with no throws
        // clause; the RuntimeException return type only lets callers write throw in front of the
        // call.
        throw (T) thrown;
    }
}
