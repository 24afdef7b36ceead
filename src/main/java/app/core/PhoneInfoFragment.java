/*
 * Opt-in screen whose first button subscribes the advisor info stream. The results go to a single
 * PhoneInfoCallback, built in the constructor with an error dialog presenter and a dialog loading
 * presenter.
 */
package app.core;

import androidx.fragment.app.Fragment;

public final class PhoneInfoFragment extends OptInFragment {
    private final PhoneInfoCallback callbacks;

    public PhoneInfoFragment() {
        super();
        Fragment fragment = this;
        ResultHandler resultAdapter = new ErrorDialogPresenter(fragment);
        this.callbacks = new PhoneInfoCallback(this, resultAdapter, new DialogLoadingPresenter(fragment));
    }

    @Override
    public final void openButton1Intent() {
        HotStreamCache.INSTANCE.subscribe(SupportStreams.advisorInfoStream(new SupportStreams()), this.callbacks);
    }
}
