package app.core;

import com.ei.webservice.exceptions.WebServiceException;

/**
 * Listener to know when a web service call starts, fails and finishes. onStart and onFinish are called regardless
 * of success or failure.
 */

public interface WebServiceListener {
	/**
	 * Triggered when the web service call is started.
	 */
	void onStart2(ServiceRequest request);

	/**
	 * Delivered after onError when the call fails. For asynchronous calls it is posted on the
	 * thread that called execute().
	 */
	void onFinish(ServiceRequest request);

	/**
	 * Triggered when the request fails.
	 *
	 * @param e the exception that ended up producing an error
	 */
	void onError(WebServiceException e, ServiceRequest request);
}
