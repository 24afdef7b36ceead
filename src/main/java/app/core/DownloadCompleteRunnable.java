/*
 * Packs a finished download's request, saved file and MIME type so that
 * DownloadListener.onFileReceived can run later, either inline or posted to the main thread's
 * handler by DownloadStrategy.
 */
package app.core;

import java.io.File;

final class DownloadCompleteRunnable implements Runnable {
    private String mimeType;
    private File file;
    private DownloadListener listener;
    private ServiceRequest transfer;

    DownloadCompleteRunnable(DownloadListener downloadListener, ServiceRequest serviceRequest, File file, String mimeType) {
        this.listener = downloadListener;
        this.transfer = serviceRequest;
        this.file = file;
        this.mimeType = mimeType;
    }

    @Override
    public final void run() {
        this.listener.onFileReceived(this.transfer, this.file, this.mimeType);
    }

}
