package app.core;

import io.reactivex.disposables.Disposable;

/**
 * Receives the results of a stream (see HotStreamCache) and hands them out: every result goes to
 * the loading handler, failures to the error handler, the empty check to the matcher, and
 * successes to onResult.
 */
public abstract class StreamHandler implements ResultListener {
    protected final ResultHandler errorHandler;
    protected final FragmentProvider loadingHandler;
    protected final EmptyStateMatcher matcher;

    public StreamHandler() {
        this(null, null, null);
    }

    public StreamHandler(ResultHandler errorHandler) {
        this(errorHandler, null, null);
    }

    public StreamHandler(ResultHandler errorHandler, FragmentProvider loadingHandler) {
        this(errorHandler, loadingHandler, null);
    }

    /**
     * Every argument may be null, and the matching step is then skipped.
     */
    public StreamHandler(ResultHandler errorHandler, FragmentProvider loadingHandler, EmptyStateMatcher matcher) {
        this.errorHandler = errorHandler;
        this.loadingHandler = loadingHandler;
        this.matcher = matcher;
    }

    /**
     * Called with each successful result.
     */
    public abstract void onResult(EntityId streamEntry, ReactiveStreamSuccess result);

    /**
     * Called with the subscription of the stream. The loading handler keeps it, so that it can
     * stop the work.
     */
    @Override
    public void onResult(Disposable disposable) {
        if (this.loadingHandler instanceof LoadingHandler) {
            ((LoadingHandler) this.loadingHandler).disposable = disposable;
        }
    }

    @Override
    public void deliver(EntityId streamEntry, BaseResult result) {
        FragmentProvider loading = this.loadingHandler;
        if (loading != null) {
            if (result instanceof LoadingResult) {
                loading.onLoading((LoadingResult) result);
            } else {
                loading.onResult(result);
            }
        }
        ResultHandler errors = this.errorHandler;
        if (errors != null) {
            errors.onResult(result);
        }
        EmptyStateMatcher emptyMatcher = this.matcher;
        // The empty state is shown for an empty success and removed by any other result.
        if (emptyMatcher != null) {
            if (result instanceof ReactiveStreamSuccess
                    && Boolean.TRUE.equals(emptyMatcher.isEmpty.invoke(streamEntry, (ReactiveStreamSuccess) result))) {
                emptyMatcher.onItemRemoved((ReactiveStreamSuccess) result);
            } else {
                emptyMatcher.onItemAdded(result);
            }
        }
        if (result instanceof ReactiveStreamSuccess) {
            onResult(streamEntry, (ReactiveStreamSuccess) result);
        } else if (result instanceof ReactiveStreamError && errors != null) {
            errors.onFailure((ReactiveStreamError) result);
        }
    }
}
