/*
 * Abstract list fragment that binds the layout's header_v list to itself for clicks and long
 * clicks, and to a lazily created SectionListAdapter that serves as its scroll listener. A
 * RequestController restores saved state in onCreate, and a progress bar layout becomes the list's
 * empty view.
 */
package app.core;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.creatis_prod.bad.R;

import java.util.ArrayList;

public abstract class ListFragmentBase extends BaseFragment implements DownloadListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ListHost {
    private SectionListAdapter listAdapter;
    private final RequestController stateHelper = new RequestController(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.stateHelper.restoreState(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        View listView = getView().findViewById(R.id.header_v);
        // The list view of the subclass layout, under the id header_v.
        AdapterView adapterView = (AdapterView) listView;
        adapterView.setOnItemClickListener(this);
        adapterView.setOnItemLongClickListener(this);
        // The same view must also be an AbsListView, or this cast throws ClassCastException.
        AbsListView listAbs = (AbsListView) listView;
        listAbs.setOnScrollListener(ensureAdapter());
        // The progress bar is also added to the list's parent. If that parent is null or not a
        // ViewGroup, the exception is swallowed and only the empty-view link remains.
        View empty = getActivity().getLayoutInflater().inflate(R.layout.lisa_progressbar, null);
        if (empty != null) {
            adapterView.setEmptyView(empty);
            try {
                ((ViewGroup) listView.getParent()).addView(empty);
            } catch (Exception unused) {
            }
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        SectionListAdapter adapter = ensureAdapter();
        adapter.stickyPosition = -1;
    }

    /**
     * Creates the adapter over an empty list on the first call, so onActivityCreated and onResume
     * share one instance.
     */
    private SectionListAdapter ensureAdapter() {
        if (this.listAdapter == null) {
            this.listAdapter = new SectionListAdapter(new ArrayList<>(), this);
            this.listAdapter.getItems();
        }
        return this.listAdapter;
    }
}
