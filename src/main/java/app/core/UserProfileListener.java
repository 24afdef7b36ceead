/*
 * Listener that also receives the parsed UserProfile through onResponse.
 */
package app.core;

public interface UserProfileListener extends WebServiceListener {
   void onResponse(UserProfile profile);
}
