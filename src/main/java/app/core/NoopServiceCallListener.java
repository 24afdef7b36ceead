/*
 * Listener whose callbacks do nothing; ServiceRequest uses it whenever no listener was given, so
 * it can notify without null checks.
 */
package app.core;

import com.ei.webservice.exceptions.WebServiceException;

public final class NoopServiceCallListener implements WebServiceListener {

	@Override
	public final void onError(WebServiceException e, ServiceRequest request) {

	}

	@Override
	public final void onStart2(ServiceRequest request) {

	}

	@Override
	public final void onFinish(ServiceRequest request) {

	}
}
