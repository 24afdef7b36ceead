/*
 * Authenticated POST to the password-change endpoint, carrying the old password and the new one
 * twice inside a single "data" parameter. The reply is parsed as PasswordChangedResponse.
 */
package app.core;

public final class ModifyPasswordRequest extends SecureRequest {
   public ModifyPasswordRequest(String oldPassword, String newPassword, String newPasswordConfirmation) {
      super(App.instance.getString(R.string.url_password_md));
      RequestParameter parameter = new RequestParameter("data", new ModifyPasswordParameter(new ModifyPasswordData(oldPassword, newPassword, newPasswordConfirmation)));
      // A parameter without a content type is added by name and value; one with a content type is
      // appended as is to requestParameters.
      if (parameter.getContentType() == null) {
         this.addParameter(parameter.name, parameter.value);
      } else {
         this.requestParameters.add(parameter);
      }
   }

   @Override
   public ResponseParser getResponseParser() {
      return new TypedJsonResponseParser<>(PasswordChangedResponse.class);
   }

   @Override
   public HttpMethod getMethod() {
      return HttpMethod.POST;
   }

   @Override
   public boolean requiresAuthentication() {
      return true;
   }
}
