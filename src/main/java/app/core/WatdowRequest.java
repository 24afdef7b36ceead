/*
 * Secure request to the fixed path watdow.aspx, whose reply is read by MapResponseParser and whose
 * errors are dropped by an empty notifyError.
 */
package app.core;

import com.ei.webservice.exceptions.WebServiceException;

public final class WatdowRequest extends SecureRequest {
   @Override
   public ResponseParser getResponseParser() {
      return (ResponseParser)(new MapResponseParser());
   }

   // Errors of this call are deliberately ignored
   @Override
   public void notifyError(WebServiceException e, ServiceRequest webService) {
   }

   /**
    * The byte is ignored; both public constructors reach the same path.
    */
   public WatdowRequest(byte ignored) {
      this("watdow.aspx");
   }

   private WatdowRequest(String url) {
      super(url);
   }

   public WatdowRequest() {
      this((byte) 0);
   }
}
