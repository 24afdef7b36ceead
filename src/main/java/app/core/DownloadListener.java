/*
 * Adds download callbacks to the web service listener: status changes, byte progress, and the
 * received file with its path.
 */
package app.core;

import java.io.File;

/**
 * Specific listener for download requests.
 */
public interface DownloadListener extends WebServiceListener {
	void onStatusChanged2(ServiceRequest request, int newStatus);

	void onProgress(ServiceRequest request, int downloadedBytes, int totalBytes);

	void onFileReceived(ServiceRequest request, File file, String filePath);
}
