/*
 * Result sink that is also handed a Disposable through onResult.
 */
package app.core;

import io.reactivex.disposables.Disposable;

public interface ResultListener extends ResultSink {
    void onResult(Disposable result);
}
