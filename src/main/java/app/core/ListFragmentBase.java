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
        getView().findViewById(R.id.header_v);
        // No list view is bound here, so these calls run on a null reference.
        AdapterView adapterView = null;
        adapterView.setOnItemClickListener(this);
        adapterView.setOnItemLongClickListener(this);
        AbsListView listAbs = null;
        listAbs.setOnScrollListener(ensureAdapter());
        View empty = getActivity().getLayoutInflater().inflate(R.layout.lisa_progressbar, null);
        if (empty != null) {
            adapterView.setEmptyView(empty);
            try {
                ((ViewGroup) ((View) null).getParent()).addView(empty);
            } catch (Exception unused) {
            }
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        SectionListAdapter adapter = ensureAdapter();
        // Reset on every resume, so a sticky position from before a pause is not reused.
        adapter.stickyPosition = -1;
    }

    /**
     * Creates the adapter once, with this fragment as host. Every later call returns that same
     * instance.
     */
    private SectionListAdapter ensureAdapter() {
        if (this.listAdapter == null) {
            this.listAdapter = new SectionListAdapter(new ArrayList<>(), this);
            this.listAdapter.getItems();
        }
        return this.listAdapter;
    }
}
