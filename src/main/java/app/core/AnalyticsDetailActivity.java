/*
 * Single-fragment screen that hosts AnalyticsDetailFragment, titled by
 * AnalyticsDetailTitleProvider, and inflates the analytics detail menu. The Companion has no
 * members.
 */
package app.core;

import android.view.Menu;

import com.creatis_prod.bad.R;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AnalyticsDetailActivity
extends SingleFragmentActivity6
{
	public static final Companion Companion = new Companion((byte) 0);


	public AnalyticsDetailActivity()
	{
		super(AnalyticsDetailFragment.class, (Function1)AnalyticsDetailTitleProvider.INSTANCE, 0, 4);
	}


	@Override
	public final boolean onCreateOptionsMenu(Menu menu)
	{
		Intrinsics.checkNotNullParameter(menu, "menu");

		this.getMenuInflater().inflate(R.menu.actions_analytics_detail, menu);
		// Returning true makes the mailto item available to the fragment's onOptionsItemSelected.
		return true;
	}

	public static final class Companion
	{

		private Companion()
		{
		}


		public Companion(byte DefaultConstructorMarker)
		{
			this();
		}

	}

}
