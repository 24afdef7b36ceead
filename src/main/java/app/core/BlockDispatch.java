package app.core;

/**
 * Holds the callback and the listener waiting on the blocking step in progress (a pending
 * confirmation), so that they can be dropped once the session has expired.
 */
public final class BlockDispatch {
    public static final BlockDispatch instance = new BlockDispatch();

    public Runnable callback;
    public Object listener;

    private BlockDispatch() {
    }
}
