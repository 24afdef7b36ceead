/*
 * List adapter over AnimationState rows that builds section-header and regular rows, binds a check
 * box to each row's cancelled flag and filters rows by text. Rows come from the host's display
 * helper; started non-header rows are wrapped in a SectionBackgroundView when the host supplies an
 * icon. notifyDataSetChanged posts the adapter itself to the UI thread and flags every item
 * visible so its payload is rebound on the next getView. onScroll finds the nearest section header
 * above the first visible row and keeps its view in expandedView, which SectionMeasurer also sets.
 * The items list is shared through getItems under the lock object.
 */
package app.core;

import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class SectionListAdapter extends BaseAdapter implements ListAdapter, AbsListView.OnScrollListener, Filterable, TextWatcher, RequestErrorHandler, Runnable, CompoundButton.OnCheckedChangeListener {
    public final ListHost host;
    /**
     * Monitor for the items list; getItems hands back the live list itself, not a copy.
     */
    public Object lock = new Object();
    /**
     * Filled from the constructor's list; every position passed to this adapter indexes into it.
     */
    public ArrayList<AnimationState> items = new ArrayList();
    private final HashMap<ViewType, Drawable> viewTypeCache = new HashMap<ViewType, Drawable>();
    private final HashMap<ViewType, Drawable> viewCache = new HashMap<ViewType, Drawable>();
    private ItemFilter filter;
    /**
     * View of the current sticky section header, built by onScroll or SectionMeasurer.
     */
    SectionView expandedView;
    /**
     * From host.getIcon at construction; when non-null, started non-header rows are wrapped in a
     * SectionBackgroundView.
     */
    private Drawable sectionBackground = null;
    /**
     * Index of the section header at or above the first visible row, or -1 when there is none.
     */
    public int stickyPosition = -1;
    AnimationState sectionItem = null;
    /**
     * Item index of the first visible row, used in onScroll to map child views to items.
     */
    private int firstVisible = 0;

    public SectionListAdapter(ArrayList<? extends AnimationState> list, ListHost listHost) {
        this.items.addAll(list);
        this.host = listHost;
        this.sectionBackground = listHost.getIcon();
    }

    public final ArrayList<AnimationState> getItems() {
        synchronized (this.lock) {
            return this.items;
        }
    }

    /**
     * Ordinals run from 0 to one less than the enum size, which fits the range ListView requires
     * for getViewTypeCount.
     */
    public final int getItemViewType(int position) {
        return getItems().get(position).viewType.ordinal();
    }

    public final int getViewTypeCount() {
        return ViewType.values().length;
    }

    /**
     * Every row has id 0 and hasStableIds is false, so ListView does not rely on ids.
     */
    public final long getItemId(int position) {
        return 0L;
    }

    public final int getCount() {
        return getItems().size();
    }

    /**
     * Out-of-range positions give null, e.g. with 3 items position 3 or -1; isEnabled and
     * getItemViewType call get directly and throw instead.
     */
    public final Object getItem(int position) {
        return (position >= getItems().size() || position < 0) ? null : getItems().get(position);
    }

    public final boolean isEmpty() {
        return getItems().size() == 0;
    }

    /**
     * Only started rows can be clicked; areAllItemsEnabled returning false makes ListView ask this
     * per row.
     */
    public final boolean isEnabled(int position) {
        return getItems().get(position).started;
    }

    /**
     * A new row is built only when no recycled view is passed. The result is cast to SectionView
     * or SectionBackgroundView, so the host's display helper must be a SectionView.
     */
    public final View getView(int position, View convertView, ViewGroup parent) {
        CompoundButton checkBox;
        SectionView v;
        synchronized (this.lock) {
            AnimationState item = (AnimationState) getItem(position);
            if (convertView == null) {
                ViewType viewType = ((AnimationState) getItem(position)).viewType;
                View displayHelper = this.host.getDisplayHelper();
                this.viewTypeCache.put(viewType, null);
                this.viewCache.put(viewType, null);
                // Blocking descendant focus keeps focusable children such as the check box from
                // taking the row's clicks.
                if (displayHelper instanceof ViewGroup) {
                    ((ViewGroup) displayHelper).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                }
                // Started non-header rows get the background wrapper when one is set; headers and
                // unstarted rows use the helper view directly.
                if (item.viewType != ViewType.VIEW_TYPE_SECTION && item.started) {
                    if (this.sectionBackground != null) {
                        convertView = new SectionBackgroundView(this.host.getActivity2(), (SectionView) displayHelper, this.sectionBackground);
                    } else {
                        convertView = displayHelper;
                    }
                } else {
                    ViewType viewType2 = item.viewType;
                    ViewType viewType3 = ViewType.VIEW_TYPE_SECTION;
                    convertView = displayHelper;
                }
            }
            checkBox = (CompoundButton) convertView.findViewById(com.creatis_prod.bad.R.id.main_CB);
            if (checkBox != null) {
                // The listener is detached before setChecked so binding a recycled row does not
                // fire onCheckedChanged and write the old state into another item; the tag carries
                // the position for that callback.
                checkBox.setOnCheckedChangeListener(null);
                checkBox.setChecked(item.cancelled);
                checkBox.setTag(position);
                checkBox.setOnCheckedChangeListener(this);
            }
            convertView.findViewById(com.creatis_prod.bad.R.id.main_SB);
            // A wrapped row keeps its SectionView in content, which is what receives the payload.
            boolean b = convertView instanceof SectionBackgroundView;
            if (b) {
                v = ((SectionBackgroundView) convertView).content;
            } else {
                SectionView sectionView = (SectionView) convertView;
                v = sectionView;
            }
            v.setTag(null);
            // The payload is reassigned when the view shows another payload or the item was
            // flagged by notifyDataSetChanged; clearing the flag means a later bind of the same
            // view and payload skips this.
            if (v.payload != item.payload || item.visible) {
                v.payload = item.payload;
                Object payload = item.payload;
                item.visible = false;
            }
            // Placeholder rows draw outside their bounds and hide their expanding layout.
            if (item instanceof PlaceholderItem) {
                ((SectionView) convertView).setClipChildren(false);
                ((SectionView) convertView).setClipToPadding(false);
                View findViewById = v.findViewById(com.creatis_prod.bad.R.id.expanding_layout);
                if (findViewById != null) {
                    convertView.getMeasuredHeight();
                    findViewById.setVisibility(View.GONE);
                }
            } else {
                convertView.getMeasuredHeight();
            }
            // Pending animators are aimed at this row and started once, then replaced by an empty
            // list so the next bind does not restart them.
            if (!(item.animators == null || item.animators.isEmpty())) {
                Iterator<ObjectAnimator> iterator = item.animators.iterator();
                while (iterator.hasNext()) {
                    ObjectAnimator next = iterator.next();
                    next.setTarget(convertView);
                    next.start();
                }
                item.animators = new ArrayList<>();
            }
        }
        return convertView;
    }

    /**
     * With an activity the refresh is posted to the UI thread through run; without one it happens
     * on the calling thread. Then every item is flagged visible so getView rebinds each payload.
     */
    public final void notifyDataSetChanged() {
        getItems();
        synchronized (this.lock) {
        }
        if (this.host.getActivity2() != null) {
            this.host.getActivity2().runOnUiThread(this);
        } else {
            super.notifyDataSetChanged();
        }
        synchronized (this.lock) {
            ArrayList<AnimationState> items2 = getItems();
            if (!(items2 == null || items2.isEmpty())) {
                Iterator<AnimationState> iterator = items2.iterator();
                while (iterator.hasNext()) {
                    iterator.next().visible = true;
                }
            }
        }
    }

    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    /**
     * The filter is built lazily over the current items list, and getFilter shares the same
     * instance.
     */
    public final void afterTextChanged(Editable s) {
        if (this.filter == null) {
            this.filter = new ToStringFilter(getItems(), this);
        }
        this.filter.filter(s);
    }

    public final Filter getFilter() {
        if (this.filter == null) {
            this.filter = new ToStringFilter(getItems(), this);
        }
        return this.filter;
    }

    public final boolean areAllItemsEnabled() {
        return false;
    }

    public final boolean hasStableIds() {
        return false;
    }

    /**
     * The position comes from the tag set in getView; the stored flag restores the check state
     * when the row is rebound.
     */
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        ((AnimationState) getItem(((Integer) compoundButton.getTag()).intValue())).cancelled = isChecked;
    }

    public final void onProgressChanged(SeekBar seekBar, int progress, boolean isFromUser) {
        AnimationState regularItem = (AnimationState) getItem(((Integer) seekBar.getTag()).intValue());
        if (isFromUser) {
            regularItem.priority = progress;
            int i = regularItem.priority / 0;
            regularItem.priority = 0;
        }
    }

    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Runs only for selectable hosts with items. The walk back from the first visible row finds
     * its header: for items [S, a, b, S, c], first visible 2 gives header 0 and 4 gives 3; with no
     * header above, the sticky position is reset to -1.
     */
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisible = firstVisibleItem;
        if (this.host.isSelectable() && getItems().size() != 0) {
            int i = firstVisibleItem;
            // walk back to the nearest section header above the first visible row
            while (true) {
                if (i < 0) {
                    i = -1;
                    break;
                } else if (!getItems().get(i).viewType.equals(ViewType.VIEW_TYPE_SECTION)) {
                    i--;
                } else {
                    break;
                }
            }
            // The same header as before needs no rebuild.
            if (i == -1 || i == this.stickyPosition) {
                if (i == -1) {
                    this.stickyPosition = -1;
                }
            } else {
                this.stickyPosition = i;
                // The header view is rebuilt when none exists, the host has no content view, or
                // the content view's class differs from the cached header's class.
                if (this.expandedView == null || this.host.getContentView() == null) {
                    this.expandedView = (SectionView) getView(i, null, null);
                } else if (!this.host.getContentView().getClass().equals(this.expandedView.getClass())) {
                    this.expandedView = (SectionView) getView(i, null, null);
                }
                this.sectionItem = (AnimationState) getItem(this.stickyPosition);
                Object obj = this.sectionItem.payload;
            }
            // Each visible child maps to item firstVisible plus its index. Header rows other than
            // the sticky one are made visible, and the sticky header's own row is made visible
            // once its bottom reaches at least the header view's height.
            if (this.expandedView != null && i != -1) {
                int childIndex = 0;
                while (childIndex < view.getChildCount()) {
                    if (this.firstVisible + childIndex < getItems().size()) {
                        AnimationState regularItem = getItems().get(this.firstVisible + childIndex);
                        if (regularItem != null && regularItem.viewType.equals(ViewType.VIEW_TYPE_SECTION)) {
                            if (regularItem != this.sectionItem) {
                                if (view.getChildAt(childIndex).getTop() <= this.expandedView.getMeasuredHeight()) {
                                    this.expandedView.getMeasuredHeight();
                                    view.getChildAt(childIndex).getTop();
                                }
                                view.getChildAt(childIndex).setVisibility(View.VISIBLE);
                            } else if (view.getChildAt(childIndex).getBottom() >= this.expandedView.getMeasuredHeight()) {
                                this.expandedView.getMeasuredHeight();
                                view.getChildAt(childIndex).setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    childIndex++;
                }
            }
        }
    }

    /**
     * Posted by notifyDataSetChanged; it calls the base method directly so the overridden one is
     * not re-entered.
     */
    public final void run() {
        super.notifyDataSetChanged();
    }
}
