/*
 * Provides a screen with one form cell. On validate, the cell's text is passed to
 * ConsentSettings.searchFederation, and the resulting query is subscribed through HotStreamCache.
 * The subscription uses a StreamCallback that closes the screen on success, plus an
 * ErrorDialogPresenter and a LoadingPresenter bound to this fragment.
 */
package app.core;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;

@ScreenConfig(titleRes = 2131821475)
public final class StreamFragment extends ScreenFragment {
    private boolean enabled = true;
    private FormItem preferences;

    protected final boolean isValidateEnabled() {
        return this.enabled;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        String string = getString(2131821964);
        FormItem formItem = (FormItem) addCell((Cell) new FormItem(null, null, 5, false, 0, true, string, null, null, 403), null);
        // Stays null if addCell returns null, and in that case validate does nothing.
        this.preferences = formItem;
        if (formItem != null) {
            formItem.listener = primaryAction;
            MainThread.runOnMain((Function0) new PinChangeNotifier(formItem));
        }
    }

    @Override
    public final void validate() {
        RibSource cell = this.preferences;
        if (cell != null) {
            String string = (String) cell.getValue();
            // No query is sent while the cell has no value.
            if (string != null) {
                HotStreamCache cache = HotStreamCache.INSTANCE;
                new ConsentSettings();
                EntryObservable query = ConsentSettings.searchFederation(string);
                Fragment fragment = (Fragment) this;
                HotStreamCache.subscribe(query, (ResultSink) new StreamCallback((ResultHandler) new ErrorDialogPresenter(fragment), (FragmentProvider) new LoadingPresenter(fragment), this), 4);
            }
        }
    }
}
