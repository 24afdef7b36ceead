package app.core;

import com.creatis_prod.bad.R;

/**
 * Secure request that moves the user's account to the new user id (from UserNameRequest); the
 * current password confirms it. The answer is the plain envelope (BaseResponse).
 */
public final class MigrateUserIdService extends SecureRequest {
    @Override
    public final ResponseParser getResponseParser() {
        return (ResponseParser) (new TypedJsonResponseParser(BaseResponse.class));
    }

    public MigrateUserIdService(String newUserId, String password) {
        super(App.getApplication().getString(R.string.url_migrate_user_id));
        addParameter("newUserId", newUserId);
        addParameter("password", password);
    }
}
