/*
 * Click handler for the contact item: starts the help activity with the factory's primary and
 * secondary text, then dismisses the factory's fragment so the sheet closes.
 */
package app.core;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.DialogFragment;

final class OpenActivityAndDismissListener implements View.OnClickListener {

    private Context context;
    private ContactSheetStreamCallback outer;

    @Override
	public final void onClick(View view) {
        outer.factory.fragment.startActivity(HelpActivity.factory.createIntent(context, outer.factory.primaryText, outer.factory.secondaryText));
        // The cast throws if the fragment is not a DialogFragment; the null check only covers a
        // missing fragment.
        DialogFragment dialogFragment = (DialogFragment) outer.factory.fragment;
        if (dialogFragment != null) {
            dialogFragment.dismiss();
        }
    }

    OpenActivityAndDismissListener(ContactSheetStreamCallback outer, Context context) {
        this.outer = outer;
        this.context = context;
    }
}
