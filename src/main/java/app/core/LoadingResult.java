package app.core;

/**
 * Result of operation in progress (e.g. server call).
 */

public final class LoadingResult extends BaseResult{

    public LoadingResult() {
        // Passes null as the marker, which BaseResult does not use.
        super(null);
    }
}
