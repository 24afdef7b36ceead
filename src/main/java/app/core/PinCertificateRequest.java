/*
 * Requests pinning data from a fixed services path, sending the key number, alea, target bank and
 * force-update flag. It adds withapic=1 when the IRCC feature gate is on, and the reply is parsed
 * as CertificateResponse.
 */
package app.core;

public final class PinCertificateRequest extends MobileServicesRequest {
   @Override
   public ResponseParser getResponseParser() {
      return new TypedJsonResponseParser<>(CertificateResponse.class);
   }

   public PinCertificateRequest(int keyNumber, String alea, boolean forceUpdate) {
      super("sosd/ToolServicePinCertificate.html");
      this.addParameter("numcle", keyNumber);
      this.addParameter("alea", alea);
      String targetBank = App.instance.getString(R.string.target_bank);
      this.addParameter("targetbank", targetBank);
      this.addParameter("forceupdate", forceUpdate);
      if (FeatureGate.isIrccEnabled(Boolean.FALSE)) {
         this.addParameter("withapic", 1);
      }

   }

   @Override
   public okhttp3.OkHttpClient getHttpClient() {
      App app = App.instance;
      // The shared streaming client is created on first use and reused afterwards. Each call still
      // passes it through App.configureHttpClient and returns that result.
      if (HttpClientFactory.streamingClient == null) {
         HttpClientFactory.streamingClient = HttpClientFactory.createClient(null);
      }
      return app.configureHttpClient(HttpClientFactory.streamingClient);
   }

   @Override
   public boolean isBinaryResponse() {
      return false;
   }
}
