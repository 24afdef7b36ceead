/*
 * Push message of type NOMO carrying a SpidLink and a function code read from push extras. Without
 * a "spid_link" key it points to the home destination as a native link. With that key the value
 * becomes a relative link, optionally with JSON parameters and an authentication prerequisite.
 */
package app.core;

import java.util.HashMap;
import java.util.Map;

public final class SpidLinkPushMessage extends PushMessage {

   public final String getFunctionCode() {
      String functionCode = this.functionCode;
      // A missing function code reads as an empty string rather than null.
      if (functionCode == null) {
         functionCode = "";
      }

      return functionCode;
   }

   public final SpidLink getSpidLink() { return this.spidLink; }

   @Override
   public final void fillWithExtras(Map<String, String> extras) {
      super.fillWithExtras(extras);
      if (!extras.containsKey("spid_link")) {
         this.spidLink = new SpidLink(DeepLinkDestination.HOME.getScheme(), SpidLink.LinkType.NATIVE);
      } else {
         this.spidLink = new SpidLink(extras.get("spid_link"), SpidLink.LinkType.RELATIVE);
         if (extras.containsKey("parameters")) {
            // The value is parsed as JSON into a HashMap, and String.valueOf turns a null value
            // into the text "null".
            this.spidLink.setParameters(GsonParser.getGson().fromJson(String.valueOf(extras.get("parameters")), HashMap.class));
         }

         String needsAuthentication = extras.get("needs_authentication");
         // Boolean.valueOf is true only for "true", ignoring case; null or any other text leaves
         // the link without prerequisites.
         if (Boolean.valueOf(needsAuthentication)) {
            Prerequisites prerequisites = new Prerequisites();
            prerequisites.setAuthenticated(true);
            this.spidLink.setPrerequisites(prerequisites);
         }
      }

      // Read whether or not a link key exists, so a home link can still carry a function code.
      if (extras.containsKey("function_code")) { this.functionCode = extras.get("function_code"); }
   }

   /**
    * The public no-argument constructor is what the factory's reflective newInstance calls, and it
    * sets the type to NOMO.
    */
   public SpidLinkPushMessage() { super(); this.setType(PushType.NOMO); }

   private SpidLink spidLink;

   private String functionCode;

   private static final String FUNCTION_CODE_KEY = "function_code";
   private static final String SPID_LINK_KEY = "spid_link";
   private static final String AUTHENTICATED_KEY = "needs_authentication";
   private static final String PARAMETERS_KEY = "parameters";

}
