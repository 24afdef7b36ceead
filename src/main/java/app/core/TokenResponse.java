/*
 * Token response fields; getReturnCode reports 0 whatever the parsed data holds.
 */
package app.core;

public class TokenResponse extends BaseResponse2 {
   public String tokenType;
   public String token;
   public String rootUrl;
   public String userId;

   @Override
   public int getReturnCode() {
      return 0;
   }
}
