package app.core;

/**
 * Callback that is handed a single string result.
 */
public interface ResultCallback
{
    void onResult(String result);
}
