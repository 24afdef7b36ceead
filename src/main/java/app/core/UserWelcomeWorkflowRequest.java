package app.core;

import com.creatis_prod.bad.R;

/**
 * Secure request asking, after the login, whether the user has a welcome workflow to go through
 * (its page, whether it is mandatory); its result is parsed into UserWelcomeWorkflowResponse.
 */
public final class UserWelcomeWorkflowRequest extends SecureRequest {
    @Override
    public final ResponseParser getResponseParser() {
        return (ResponseParser)(new TypedJsonResponseParser(UserWelcomeWorkflowResponse.class));
    }

    public UserWelcomeWorkflowRequest() {
        super(App.getApplication().getString(R.string.url_user_welcome_workflow));
    }
}
