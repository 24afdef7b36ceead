package app.core;

/**
 * Opens a fragment in a new activity on top of a tab task. The fragment comes from the
 * FRAGMENT_NAME intent extra, shown in the default single-fragment layout.
 */
public final class StackedFragmentActivity extends SingleFragmentActivity6 {
    public StackedFragmentActivity() {
        super(null, null, 0, 7);
    }
}
