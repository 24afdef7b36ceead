/*
 * Carries the expected size of a download to DownloadListener.onStatusChanged2 when run, before
 * any bytes are written. The size is -1 when Content-Length is absent or cannot be parsed.
 */
package app.core;

final class DownloadStartRunnable implements Runnable {
    private DownloadListener listener;
    private int size;
    private ServiceRequest transfer;

    DownloadStartRunnable(DownloadListener downloadListener, ServiceRequest serviceRequest, int size) {
        this.listener = downloadListener;
        this.transfer = serviceRequest;
        this.size = size;
    }

    @Override
    public final void run() {
        this.listener.onStatusChanged2(this.transfer, this.size);
    }

}
