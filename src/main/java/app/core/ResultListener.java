package app.core;

import app.core.Js;

/**
 * Adds a result callback taking a Js value alongside deliver.
 */
public interface ResultListener extends ResultSink {
    void onResult(Js result);
}
