/*
 * Handles a successful fetch of the new user id. It takes the id from the response when that is a
 * UserNameResponse and uses an empty string otherwise, then stores it on the fragment and fills
 * the form with it.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class UserIdFetchCallback extends StreamHandler {
    private SecurityFormFragment fragment;

    UserIdFetchCallback(SecurityFormFragment securityFormFragment, ResultHandler fragmentHost, FragmentProvider fragmentProvider) {
        super(fragmentHost, fragmentProvider);
        this.fragment = securityFormFragment;
    }

    @Override
    public final void onResult(EntityId streamEntry, ReactiveStreamSuccess serviceResult) {
        Intrinsics.checkNotNullParameter(streamEntry, "streamEntry");
        Intrinsics.checkNotNullParameter(serviceResult, "result");
        SecurityFormFragment securityFormFragment = this.fragment;
        Object response = serviceResult.getResponse();
        if (!(response instanceof UserNameResponse)) {
            response = null;
        }
        UserNameResponse userNameResponse = (UserNameResponse) response;
        String userId;
        if (userNameResponse == null || (userId = userNameResponse.userId) == null) {
            userId = "";
        }
        SecurityFormFragment.access$setNewUserId$p(securityFormFragment, userId);
        // The value stored just above is never null, so the form is filled even when the id is
        // empty.
        String newUserId = SecurityFormFragment.access$getNewUserId$p(this.fragment);
        if (newUserId != null) {
            SecurityFormFragment.access$populateForm(this.fragment, newUserId);
        }
    }
}
