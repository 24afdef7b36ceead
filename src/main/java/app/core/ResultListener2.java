package app.core;

public interface ResultListener2 extends WebServiceListener {
   /**
    * Called with the profile once it has been loaded.
    */
   void onResponse(UserProfile profile);
}
