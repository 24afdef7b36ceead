/*
 * Turns a selection on a floating action bar into navigation: onActionSelected wraps the position
 * in a throwaway View and calls onItemClick, which walks the action list for the first item whose
 * hashCode equals the position and hands that item's link and the fragment to
 * SpidNavigator.navigateToLink. When no item matches, nothing happens.
 */
package app.core;

import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.Iterator;
import java.util.List;

public final class ActionClickHandler extends ActionListBase implements FloatingActionBar.OnActionClickListener {
    private final List<ActionItem> actions;
    private final Fragment fragment;

    public ActionClickHandler(List<? extends ActionItem> mainSubActions, Fragment fragment) {
        super();

        // Unchecked cast; the list is kept as given and searched on every click.
        this.actions = (List<ActionItem>) mainSubActions;
        this.fragment = fragment;
    }

    @Override
    public final void onActionSelected(int position) {
        Fragment host = this.fragment;
        // Only the fragment's context is needed here; onItemClick never reads the view.
        View view = new View(host.getContext());
        this.onItemClick(view, position);
    }

    @Override
    public final void onItemClick(View view, int position) {
        Iterator<ActionItem> iterator = actions.iterator();
        while (true) {
            Object element;
            if (iterator.hasNext()) {
                element = iterator.next();
                ActionItem it = (ActionItem)element;
                // actions are identified by their hash code
                if (it.hashCode() != position) {
                    continue;
                }
            } else {
                element = null;
            }

            // Null only when the list ran out without a match, so navigation is skipped and the
            // single pass ends.
            ActionItem it = (ActionItem)element;
            if(it != null) {
                SpidNavigator.navigateToLink(it.getLink(), this.fragment);
            }

            return;
        }
    }
}
