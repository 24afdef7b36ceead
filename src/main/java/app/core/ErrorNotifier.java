/*
 * Reports an error event whose texts come from resources: the caller's resource id plus five fixed
 * ones.
 */
package app.core;

public final class ErrorNotifier {
    public static final ErrorNotifier INSTANCE = new ErrorNotifier();

    private ErrorNotifier() {
    }

    public static void notifyError(int errorRes) {
        Analytics analytics = Analytics.INSTANCE;
        Analytics.trackEventFromResources(2131821186, 2131821133, errorRes, 2131821430, 2131821564, 2131821525);
    }
}
