/*
 * Binding contract for an action item's view, alone or with its list.
 */
package app.core;

import android.view.View;

import java.util.ArrayList;

public interface ElementCallback {
    void onBind(ActionItem actionItem, View view);

    void onBindAll(ActionItem actionItem, ArrayList<ActionItem> arrayList, View view);
}
