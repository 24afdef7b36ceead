package app.core;

/**
 * Runs when an intercepted back press fires. It registers a fresh RefreshAction for the same
 * fragment.
 */
final class RefreshAction extends Oo<ME> implements NI<ME> {
    final SpidBaseFragment fragment;

    RefreshAction(SpidBaseFragment spidBaseFragment) {
        super(0);
        this.fragment = spidBaseFragment;
    }

    @Override
    public final ME invoke() {
        SpidBaseFragment.scheduleRefresh(this.fragment);
        return ME.aux;
    }
}
