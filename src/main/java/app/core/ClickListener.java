/*
 * Click listener that passes the ActionEntry it was created with to the owning ActionRowView's
 * onAction callback.
 */
package app.core;

import android.view.View;

final class ClickListener implements View.OnClickListener {
    private ActionEntry item;
    private ActionRowView owner;

    @Override
    public void onClick(View v) {
        this.owner.onAction.invoke(this.item);
    }

    ClickListener(ActionEntry item, ActionRowView owner) {
        super();
        this.item = item;
        this.owner = owner;
    }
}
