/*
 * Abstract BaseFragment that is a ListHost and receives AdapterView item clicks.
 */
package app.core;

import android.widget.AdapterView;

public abstract class ItemClickListFragment extends BaseFragment implements ListHost, AdapterView.OnItemClickListener {
}
