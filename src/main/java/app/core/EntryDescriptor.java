/*
 * Configures an ExitConfirmActivity to host GeFundingEntry, titled by a lambda that returns the
 * localized funding string.
 */
package app.core;

import com.creatis_prod.bad.R;

public final class EntryDescriptor  extends ExitConfirmActivity {
    public EntryDescriptor() {
        super(
                        GeFundingEntry.class,
                        (it) -> {
                            String title = App.getInstance().getString(R.string.funding);
                            return title;
                        }, 0, 4);
    }
}
