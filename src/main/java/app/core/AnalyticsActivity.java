/*
 * Single-fragment screen that hosts AnalyticsListFragment, titled by AnalyticsListTitleProvider.
 * Its options menu has a delete item. That item asks for confirmation, then clears the stored
 * analytics cards and restarts the screen so the list is rebuilt empty.
 */
package app.core;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.DialogFragment;

import com.creatis_prod.bad.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AnalyticsActivity
extends SingleFragmentActivity6
{
	public AnalyticsActivity()
	{
		super(AnalyticsListFragment.class, ((Function1)AnalyticsListTitleProvider.INSTANCE), 0, 4);
	}


	@Override
	public final boolean onCreateOptionsMenu(Menu menu)
	{
		Intrinsics.checkNotNullParameter(menu, "menu");

		this.getMenuInflater().inflate(R.menu.actions_analytics_list, menu);
		// Returning true makes the inflated menu visible.
		return true;
	}
	
	
	final class DeleteDialogCallback
	extends Lambda<Unit>
	implements Function1<ButtonDialog, Unit>
	{
		DeleteDialogCallback()
		{
			super(1);
		}


		@Override
		public final Unit invoke(ButtonDialog it)
		{
			// Runs only when the confirmation dialog invokes the callback, and the dialog argument
			// is not used.
			AnalyticsActivity.clearAndRestart(AnalyticsActivity.this);
			return Unit.INSTANCE;
		}
	}
	
	
	@Override
	public final boolean onOptionsItemSelected(MenuItem item)
	{
		Intrinsics.checkNotNullParameter(item, "item");

		if (item.getItemId() == R.id.delete)
		{
			int stringResId = R.string.re_analytics_tracking_delete_confirmation_label;
			Application application = App.instance;
			// Reads the label through the application singleton, so App.instance must already be
			// set.
			String msg = application.getString(stringResId);

			Intrinsics.checkNotNullExpressionValue
			(msg, "EIApplication.getApplication().getString(res)");
			
			DeleteDialogCallback callback = new DeleteDialogCallback();

			DialogFragment deleteValueDialog = DialogHelper.createConfirmDialog
			(null, msg, null, null, callback);
			
			// The activity's hash code serves as the fragment tag for the dialog.
			deleteValueDialog.show(getSupportFragmentManager(), String.valueOf(this.hashCode()));
		}

		// The delete item also falls through here, so the return value comes from the superclass.
		return super.onOptionsItemSelected(item);
	}


	/**
	 * Clears the cards before finishing, so the new instance started next reads an empty list.
	 */
	public static final void clearAndRestart(AnalyticsActivity act)
	{
		AnalyticsTrackerUtils.getCards().clear();

		Intent startIntent = new Intent((Context) act, AnalyticsActivity.class);
		act.finish();
		act.startActivity(startIntent);
	}
}
