/*
 * Unauthenticated request that registers a push token together with the app's registration id as
 * worldId. The reply is parsed as EnrollmentResponse.
 */
package app.core;

public final class PushRegistrationRequest extends SecureRequest {
   @Override
   public ResponseParser getResponseParser() {
      return new TypedJsonResponseParser<>(EnrollmentResponse.class);
   }

   public PushRegistrationRequest(String pushIdKey, String category) {
      super(App.instance.getString(R.string.url_push_registration), (byte) 0);
      String worldId = App.instance.getString(R.string.registrationId);
      this.addParameter("worldId", worldId);
      this.addParameter("token", pushIdKey);
      // A null category is left out entirely rather than sent empty.
      if (category != null) {
         this.addParameter("category", category);
      }

   }

   @Override
   public boolean requiresAuthentication() {
      return false;
   }
}
