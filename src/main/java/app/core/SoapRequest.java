/*
 * Base for requests that send an XML SOAP body as text/xml in UTF-8, with a null request path.
 */
package app.core;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * A request with SOAP content
 *
 */
public abstract class SoapRequest extends ServiceRequest {

	private static MediaType contentType = MediaType.parse("text/xml; charset=utf-8");
	private String body;

	public SoapRequest(String webContext, WebServiceListener listener) { 
		super(webContext, listener); 
	} 

	@Override
	public final RequestBody buildBody() {
		// The body set through setBody must be in place before this runs; GET requests then send
		// no body, and without a body the superclass builds it.
		if(body != null) {
			return this.getMethod() == ServiceRequest.HttpMethod.GET ? null : RequestBody.create(contentType, body);
		}else {
			return super.buildBody();
		}
	}

	public final void setBody(String body) {
		this.body = body;
	}

	@Override
	public final MediaType getMediaType() {
		return contentType;
	}

	@Override
	public final String getRequestPath() {
		return null;
	}

	@Override
	public boolean isBinaryResponse() {
		return false;
	}
}
