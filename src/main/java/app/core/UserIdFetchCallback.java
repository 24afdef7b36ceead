package app.core;

public final class UserIdFetchCallback extends RequestSender {
    private SecurityFormFragment fragment;

    UserIdFetchCallback(SecurityFormFragment securityFormFragment, FragmentHost fragmentHost, FragmentProvider fragmentProvider) {
        super(fragmentHost, fragmentProvider, 4);
        this.fragment = securityFormFragment;
    }

    @Override
    public final void onStreamResult(StreamEntry streamEntry, ServiceResult serviceResult) {
        On.AUx(streamEntry, "streamEntry");
        On.AUx(serviceResult, "result");
        SecurityFormFragment securityFormFragment = this.fragment;
        Object response = serviceResult.getResponse();
        // Any response that is not a UserNameResponse, or one without an id, yields "" rather than
        // null.
        if (!(response instanceof UserNameResponse)) {
            response = null;
        }
        UserNameResponse userNameResponse = (UserNameResponse) response;
        String userId;
        if (userNameResponse == null || (userId = userNameResponse.userId) == null) {
            userId = "";
        }
        SecurityFormFragment.access$setNewUserId$p(securityFormFragment, userId);
        // The value was just set to a non-null string, so populateForm always runs, even with an
        // empty id.
        String newUserId = SecurityFormFragment.access$getNewUserId$p(this.fragment);
        if (newUserId != null) {
            SecurityFormFragment.access$populateForm(this.fragment, newUserId);
        }
    }
}
