/*
 * Sends a user id and password as parameters to the identification service named in a string
 * resource and parses the reply with a MapResponseParser. Both arguments are null-checked only
 * after the superclass constructor has run.
 */
package app.core;

import com.creatis_prod.bad.R;

import kotlin.jvm.internal.Intrinsics;

public final class LoginRequest extends SecureRequest {
    public LoginRequest(String userId, String password) {
        super(App.getApplication().getString(R.string.ID_SERVICE));
        Intrinsics.checkParameterIsNotNull(userId, "userId");
        Intrinsics.checkParameterIsNotNull(password, "password");
        this.addParameter("userId", userId);
        this.addParameter("password", password);
    }

    @Override
    public final ResponseParser getResponseParser() {
        return new MapResponseParser();
    }
}
