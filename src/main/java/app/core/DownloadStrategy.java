/*
 * Handles an HTTP response in one of two ways, picked by getStrategy from its headers. LEGACY
 * wraps the body in a SAX InputSource with a chosen encoding and passes it to the request, then
 * calls request.finish. FILE_DOWNLOAD streams the body into a file under the app's files directory
 * and reports start, progress and completion to a DownloadListener on the main thread. It calls
 * request.finish in a finally block.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.UUID;

import org.xml.sax.InputSource;
import okhttp3.Headers;
import okhttp3.Call;
import okhttp3.Response;

enum DownloadStrategy implements ResponseCallback {
    LEGACY {
        @Override
        public final void onResponse(ServiceRequest request, Call completionCallback, Response body) {
            InputSource inputSource = new InputSource(new BufferedInputStream(body.body().byteStream()));
            // Encoding priority is the request's override, then the charset parameter of the
            // body's Content-Type, then UTF-8 when either the type or its charset is missing.
            if (request.getEncodingOverride() != null) {
                inputSource.setEncoding(request.getEncodingOverride());
            } else if (body.body().contentType() == null || body.body().contentType().charset() == null) {
                inputSource.setEncoding("UTF-8");
            } else {
                inputSource.setEncoding(body.body().contentType().charset().name());
            }
            boolean failed = false;
            // A request flagged disconnect never reads the source, and finish receives false.
            if (!request.disconnect) {
                failed = !request.acceptsSource(inputSource);
            }
            request.finish(failed);
        }
    },
    FILE_DOWNLOAD {
        private static final int NETWORK_BUFFER_SIZE = 1024;
        private static final int UPDATE_PROGRESS_FREQUENCY = 50;

        @Override
        public final void onResponse(ServiceRequest request, Call completionCallback, Response response) throws Exception {
            InputStream inputStream = null;
            boolean failed = false;
            OutputStream outputStream = null;
            try {
                String mimeType = DownloadStrategy.getMimeType(response.headers());
                int contentLength = -1;
                try {
                    // A missing header makes valueOf throw, and a non-numeric one fails to parse.
                    // Both are swallowed and leave contentLength at -1.
                    contentLength = Integer.valueOf(response.header("Content-Length")).intValue();
                } catch (Exception ignored) {
                }
                DownloadListener downloadListener = null;
                // Callbacks below fire only when the request's listener, or the no-op fallback
                // used when it is null, is a DownloadListener. Otherwise downloadListener stays
                // null and every callback is skipped.
                if ((request.wsListener != null ? request.wsListener : new NoopServiceCallListener()) instanceof DownloadListener) {
                    downloadListener = (DownloadListener) (request.wsListener != null ? request.wsListener : new NoopServiceCallListener());
                }
                // Only the last path segment of the server-provided name is used
                String filename = new File(DownloadStrategy.retrieveOrGenerateFilename(response.headers())).getName();
                // Folder and name are joined with exactly one slash, the extension is reconciled
                // with the MIME type, and the result is resolved under getFilesDir. For folder
                // "pdf", name "report" and type application/pdf, the file becomes pdf/report.pdf.
                File file = new File(App.instance.getFilesDir(), DownloadStrategy.validateFileExtension(App.instance.getPdfFolder().endsWith("/") ? App.instance.getPdfFolder() + filename : App.instance.getPdfFolder() + "/" + filename, mimeType));
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                if (downloadListener != null) {
                    Runnable downloadStartRunnable = new DownloadStartRunnable(downloadListener, request, contentLength);
                    // Listener calls run on the main thread. They run inline when already there,
                    // and are otherwise posted through the shared UiThread.Main.handler, which is
                    // created on first use.
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        downloadStartRunnable.run();
                    } else if (UiThread.Main.handler == null) {
                        UiThread.Main.handler = new Handler(Looper.getMainLooper());
                        UiThread.Main.handler.post(downloadStartRunnable);
                    } else {
                        UiThread.Main.handler.post(downloadStartRunnable);
                    }
                }
                inputStream = new BufferedInputStream(response.body().byteStream());
                outputStream = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int read = 0;
                int downloaded = 0;
                int lastProgress = 0;
                // Thread.interrupted clears the flag as it checks it. On interruption, read keeps
                // its last count (0 if no read happened yet), so read != -1 below tells an
                // interruption apart from end of stream.
                while (!Thread.interrupted() && (read = inputStream.read(buffer)) != -1) {
                    downloaded += read;
                    outputStream.write(buffer, 0, read);
                    if (downloadListener != null) {
                        // Progress is counted in fiftieths of the total and posted only when that
                        // count grows. With contentLength 10240, a first read of 1024 bytes gives
                        // 51200 / 10240 = 5 > 0, so it posts and lastProgress becomes 5. With
                        // contentLength -1 the quotient is negative and nothing is posted.
                        long scaledProgress = downloaded * 50L;
                        if (lastProgress < scaledProgress / contentLength) {
                            Runnable downloadProgressRunnable = new DownloadProgressRunnable(downloadListener, request, downloaded, contentLength);
                            if (Looper.myLooper() == Looper.getMainLooper()) {
                                downloadProgressRunnable.run();
                            } else if (UiThread.Main.handler == null) {
                                UiThread.Main.handler = new Handler(Looper.getMainLooper());
                                UiThread.Main.handler.post(downloadProgressRunnable);
                            } else {
                                UiThread.Main.handler.post(downloadProgressRunnable);
                            }
                            lastProgress = (int) (scaledProgress / contentLength);
                        }
                    }
                }
                // An interrupted download leaves no partial file. The exception goes to the catch
                // below, which cancels the call.
                if (read != -1) {
                    file.delete();
                    throw new InterruptedIOException("download thread interrupted");
                }
                try {
                    // Closing before the completion callback flushes the file so the listener sees
                    // its full contents. The second close in finally then has no effect.
                    outputStream.close();
                } catch (IOException ignored) {
                }
                if (downloadListener != null) {
                    Runnable downloadCompleteRunnable = new DownloadCompleteRunnable(downloadListener, request, file, mimeType);
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        downloadCompleteRunnable.run();
                    } else if (UiThread.Main.handler == null) {
                        UiThread.Main.handler = new Handler(Looper.getMainLooper());
                        UiThread.Main.handler.post(downloadCompleteRunnable);
                    } else {
                        UiThread.Main.handler.post(downloadCompleteRunnable);
                    }
                }
            } catch (Exception e) {
                // Any failure cancels the call, marks the request failed, and is rethrown after
                // finally closes both streams.
                completionCallback.cancel();
                failed = true;
                e.getMessage();
                throw e;
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException ignored) {
                    }
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException ignored) {
                    }
                }
                // Runs on success and failure alike, passing the outcome to finish.
                request.finish(failed);
            }
        }
    };

    private static final String IMAGE_TYPE = "image";
    private static final HashSet<String> SUPPORTED_FILE_TYPE = new HashSet<>(Arrays.asList("application/pdf"));

    /**
     * Names come first from the Filename header, then from a filename= parameter of
     * Content-Disposition, then from a random temp name. "attachment; filename=report.pdf" yields
     * "report.pdf". Quotes around the value are kept, a value containing '=' splits into three
     * pieces and is skipped, and the last filename parameter wins.
     */
    private static String retrieveOrGenerateFilename(Headers headers) {
        String headerValue = headers.get("Filename");
        if (!TextUtils.isEmpty(headerValue)) {
            return headerValue;
        }
        String contentDisposition = headers.get("Content-Disposition");
        if (!TextUtils.isEmpty(contentDisposition)) {
            for (String part : contentDisposition.split(";")) {
                String[] split = part.trim().split("=");
                if (split[0].trim().equals("filename") && split.length == 2) {
                    headerValue = split[1].trim();
                }
            }
            if (!TextUtils.isEmpty(headerValue)) {
                return headerValue;
            }
        }
        return "temp" + UUID.randomUUID();
    }

    /**
     * Returns the path unchanged when Android knows no extension for the MIME type or the current
     * extension already matches it. A bare or trailing-dot path gets the known extension, so
     * "pdf/report." becomes "pdf/report.pdf" for application/pdf. Any other extension is kept, and
     * the known one is appended only when it maps to a different type: "pdf/report.txt" becomes
     * "pdf/report.txt.pdf".
     */
    private static String validateFileExtension(String path, String mimeType) {
        String extension = "";
        if (path.indexOf(".") > 0) {
            extension = path.substring(path.lastIndexOf(".") + 1);
        }
        String extensionFromMimeType = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        if (TextUtils.isEmpty(extensionFromMimeType)) {
            return path;
        } else if (extension.equals(extensionFromMimeType)) {
            return path;
        } else if (TextUtils.isEmpty(extension)) {
            if (path.endsWith(".")) {
                path = path + extensionFromMimeType;
            } else {
                path = path + "." + extensionFromMimeType;
            }
            return path;
        } else {
            String mimeTypeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (mimeTypeFromExtension == null || !mimeTypeFromExtension.equals(mimeType)) {
                path = path + "." + extensionFromMimeType;
            }
            return path;
        }
    }

    /**
     * PDF and any image type are saved as files. Other types are saved only when
     * Content-Disposition contains "attachment" and go to LEGACY otherwise, including when
     * Content-Type is absent and the MIME type is empty.
     */
    static DownloadStrategy getStrategy(Headers headers) {
        DownloadStrategy downloadStrategy;
        String mimeType = getMimeType(headers);
        if (SUPPORTED_FILE_TYPE.contains(mimeType)) {
            downloadStrategy = FILE_DOWNLOAD;
        } else if (mimeType.startsWith(IMAGE_TYPE)) {
            downloadStrategy = FILE_DOWNLOAD;
        } else if (headers.get("Content-Disposition") == null) {
            downloadStrategy = LEGACY;
        } else if (!headers.get("Content-Disposition").contains("attachment")) {
            downloadStrategy = LEGACY;
        } else {
            downloadStrategy = FILE_DOWNLOAD;
        }
        return downloadStrategy;
    }

    /**
     * Drops parameters after the first ';', so "application/pdf; charset=x" yields
     * "application/pdf". Missing headers or a missing Content-Type give an empty string.
     */
    static String getMimeType(Headers headers) {
        if (headers == null) {
            return "";
        }
        String headerValue = headers.get("Content-Type");
        return headerValue != null ? headerValue.split(";")[0] : "";
    }

}
