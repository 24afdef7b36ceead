/*
 * Secure request to the user-name URL from a string resource; its JSON reply is parsed into a
 * UserNameResponse.
 */
package app.core;

import com.creatis_prod.bad.R;

public final class UserNameRequest extends SecureRequest {
    @Override
    public final ResponseParser getResponseParser() {
        return (ResponseParser)(new TypedJsonResponseParser(UserNameResponse.class));
    }

    public UserNameRequest() {
        super(App.getApplication().getString(R.string.USER_NAME_URL));
    }
}
