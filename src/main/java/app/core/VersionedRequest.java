/*
 * Plain request to the server URL plus the version path, sent with _wsversion=1. Both parser
 * methods return a fresh VersionResponseParser.
 */
package app.core;

public final class VersionedRequest extends PlainRequest {
   @Override
   public ResponseParser getResponseParser() {
      return (ResponseParser)(new VersionResponseParser());
   }

   @Override
   public XmlResponseParser<? extends GenericResponse<?>> getResponseType() {
      return new VersionResponseParser();
   }

   @Override
   public String getRequestPath() {
      // Returns null, while the constructor already passes the full address to the superclass.
      return null;
   }

   public VersionedRequest() {
      super(SessionManager.getServerUrl() + App.instance.getString(R.string.url_version));
      this.addParameter("_wsversion", "1");
   }
}
