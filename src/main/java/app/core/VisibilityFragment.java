/*
 * Abstract BaseFragment that is both a DownloadListener and a PageProvider, and declares the
 * ClickVisibility choices.
 */
package app.core;

public abstract class VisibilityFragment extends BaseFragment implements DownloadListener, PageProvider {

    public enum ClickVisibility {
        ALWAYS,
        NEVER,
        IF_CLICKABLE
    }
}
