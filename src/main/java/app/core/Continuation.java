package app.core;

import com.google.android.gms.tasks.Task;

/**
 * The interface Continuation.
 *
 * @param <TTaskResult>         the type parameter
 * @param <TContinuationResult> the type parameter
 */
public interface Continuation<TTaskResult, TContinuationResult> {
    /**
     * Then t continuation result.
     *
     * @param task the task
     * @return the t continuation result
     * @throws Exception the exception
     */
    TContinuationResult then(Task<TTaskResult> task)
            throws Exception;
}
