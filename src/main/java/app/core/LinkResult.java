package app.core;

import android.net.Uri;

/**
 * LinkResult represents a label and associated URL for that label.
 *
 * @property label Label to display against the content on screen
 * @property uri Uri that this entry should navigate to
 */
public class LinkResult extends BaseResponse {
    /**
     * Both fields are public and start unset, so either may be null.
     */
    public Uri uri;
    public String label;

}
