package app.core;

import io.reactivex.disposables.Disposable;

/**
 * <p>Callback contract for reacting to loading and result states emitted by service calls.
 *
 * <p>See {@link #onResult(BaseResult)} and {@link #onLoading(LoadingResult)}.</p>
 */
public abstract class FragmentProvider {
    /**
     * <p>Handle related to the emitted states.
     *
     * @see #onResult(BaseResult)
     * @see #onLoading(LoadingResult)
     */
    public Disposable contentState;

    /**
     * <p>Invoked when a service call delivers a result.
     *
     * @param result the newly received result payload.
     */
    public abstract void onResult(BaseResult result);

    /**
     *  <p>Invoked when a loading state transition occurs.
     *
     * @param result loading descriptor emitted by the service layer.
     */
    public abstract void onLoading(LoadingResult result);
}
