/*
 * Captures the bytes written so far and the expected total for one request, and reports them
 * through DownloadListener.onProgress when run. DownloadStrategy creates one each time throttled
 * progress advances.
 */
package app.core;

final class DownloadProgressRunnable implements Runnable {
    private DownloadListener listener;
    private int progress;
    private ServiceRequest transfer;
    private int total;

    DownloadProgressRunnable(DownloadListener downloadListener, ServiceRequest serviceRequest, int progress, int total) {
        this.listener = downloadListener;
        this.transfer = serviceRequest;
        this.progress = progress;
        this.total = total;
    }

    @Override
    public final void run() {
        this.listener.onProgress(this.transfer, this.progress, this.total);
    }

}
