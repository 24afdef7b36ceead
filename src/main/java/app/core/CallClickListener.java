/*
 * Click handler for the contact sheet's call item: a tap passes the owning callback's factory to
 * ContactSheetFactory.call.
 */
package app.core;

import android.view.View;

final class CallClickListener implements View.OnClickListener {

    private ContactSheetStreamCallback outer;

    @Override
	public final void onClick(View view) {
        ContactSheetFactory.call(this.outer.factory);
    }

    CallClickListener(ContactSheetStreamCallback outer) {
        this.outer = outer;
    }
}
