/*
 * Abstract BaseFragment subtype whose constructor creates a ListRow from null, null and 0, plus
 * three Vectors.
 */
package app.core;

import java.util.Vector;

public abstract class CollectionFragment extends BaseFragment {
    public CollectionFragment() {
        new SpidLoadingActivity.ListRow(null, null, 0);
        new Vector<>();
        new Vector<>();
        new Vector<>();
    }
}
