/*
 * GET request whose endpoint comes from one of two string resources chosen by isRepeated. The
 * response is parsed as NotificationsResponse.
 */
package app.core;

public final class GetRequest extends SecureRequest {
   /**
    * The byte argument is ignored; this and the no-argument constructor both select the
    * non-repeated URL.
    */
   public GetRequest(byte ignored) {
      this(false);
   }

   @Override
   public String getRequestPath() {
      return SessionManager.getServerUrl();
   }

   @Override
   public ResponseParser getResponseParser() {
      return (ResponseParser)(new TypedJsonResponseParser<>(NotificationsResponse.class));
   }

   @Override
   public HttpMethod getMethod() {
      return HttpMethod.GET;
   }

   public GetRequest(boolean isRepeated) {
      super(App.instance.getString(isRepeated ? R.string.url_msg_get_repeated : R.string.url_msg_get));
   }

   public GetRequest() {
      this((byte) 0);
   }
}
