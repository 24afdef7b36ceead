package app.core;

/**
 * Passes identification ticket results from the stream to WebViewFragment.handleResponse.
 */
public final class ResultHandler extends RequestSender {

    private WebViewFragment fragment;

    ResultHandler(WebViewFragment fragment, FragmentHost fragmentHost) {
        super(fragmentHost, null, 6);

        this.fragment = fragment;
    }

    /**
     * Results of any other response type are ignored without a call to the fragment.
     */
    @Override
    public final void onResult(EntityId streamEntry, ReactiveStreamSuccess result) {
        Intrinsics.checkNotNullParameter(streamEntry, "streamEntry");

        Intrinsics.checkNotNullParameter(result, "result");
        Object result1 = result.getResponse();
        IdentificationTicketResponse response = (IdentificationTicketResponse) (result1 instanceof IdentificationTicketResponse ? result1 : null);
        if (response != null) {
            Object objects = response.objects;
            // An unset objects field throws UninitializedPropertyAccessException instead of being
            // skipped.
            if (objects == null) {
                Intrinsics.throwUninitializedPropertyAccessException("objects");
            }
            IdentificationTicketData data = (IdentificationTicketData) objects;
            if (data != null) {
                WebViewFragment.handleResponse(this.fragment, data);
            }
        }
    }
}
