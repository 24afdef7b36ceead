package app.core;

import io.reactivex.disposables.Disposable;

/**
 * Loading state shown while a stream works. It also holds the subscription of that work, so
 * that closing the loading state can stop it.
 */
public abstract class LoadingHandler extends FragmentProvider {
    /**
     * Subscription of the stream this handler shows the loading of, or null.
     */
    public Disposable disposable;
}
