package app.core;

public abstract class ResultHandler {
    /**
     * Does nothing by default, and only onFailure must be implemented.
     */
    public void onResult(BaseResult result) {
    }

    public abstract void onFailure(ReactiveStreamError error);
}
