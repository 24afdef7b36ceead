package app.core;

public final class ResultCallback extends StreamHandler {

    private SpidLoadingFragment2 host;

    ResultCallback(SpidLoadingFragment2 host, ResultHandler resultHandler, LoadingHandler loadingHandler) {
        super(resultHandler, loadingHandler, 4);
        this.host = host;
    }

    @Override
    public final void onSuccess(EntityId streamEntry, ReactiveStreamSuccess result) {
        Intrinsics.checkParameterIsNotNull(streamEntry, "streamEntry");
        Intrinsics.checkParameterIsNotNull(result, "result");
        // A response of any other type, or none at all, reaches the host as null, which only
        // finishes its activity.
        this.host.onResponse(!(result.getResponse() instanceof SpidResponse) ? null : (SpidResponse) result.getResponse());
    }
}
