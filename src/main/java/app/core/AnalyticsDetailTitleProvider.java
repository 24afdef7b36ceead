/*
 * Single shared function that gives the analytics detail screen its title from a string resource.
 */
package app.core;

import android.app.Application;

import com.creatis_prod.bad.R;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class AnalyticsDetailTitleProvider
extends Lambda<String>
implements Function1<SingleFragmentActivity6, String>
{
	/**
	 * Stateless singleton, passed as a Function1 to the activity's constructor.
	 */
	public static final AnalyticsDetailTitleProvider INSTANCE = new AnalyticsDetailTitleProvider();
	
	AnalyticsDetailTitleProvider()
	{
		super(1);
	}


	@Override
	public final String invoke(SingleFragmentActivity6 it)
	{
		// The argument is ignored. App.instance must be set before this runs, or
		// getString fails.
		int res = R.string.re_analytics_tracking_detail_title;
		Application application = App.instance;
		String string = application.getString(res);

		// The Kotlin check throws if getString returns null, so callers always get a non-null
		// title.
		Intrinsics.checkNotNullExpressionValue
		(string, "EIApplication.getApplication().getString(res)");
		return string;
	}
}
