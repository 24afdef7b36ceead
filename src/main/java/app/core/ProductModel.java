package app.core;

import android.app.Activity;
import android.webkit.JavascriptInterface;

/**
 * JavaScript interface ("UserWelcomeWorkflowJavaScriptInterface") of the page of a mandatory
 * welcome workflow: after each load the page hands its body to checkContent. A page that came
 * back blank cannot be completed, so the screen is closed.
 */
public final class ProductModel {
    private final Activity activity;

    public ProductModel(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void checkContent(String html) {
        if (activity != null && (html == null || html.trim().isEmpty())) {
            activity.runOnUiThread(activity::finish);
        }
    }
}
