package app.core;

import android.app.Application;

import com.creatis_prod.bad.R;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ConsentTitleProvider
extends Lambda<String>
implements Function1<SingleFragmentActivity6, String>
{
	public static final ConsentTitleProvider INSTANCE = new ConsentTitleProvider();

	
	ConsentTitleProvider()
	{
		super(1);
	}
	

	@Override
	public final String invoke(SingleFragmentActivity6 it)
	{
		// The argument is ignored. The text comes from the application singleton, so
		// App.instance must be set before this runs.
		int res = R.string.re_tracking_data_consent_detail_title;
		Application application = App.instance;
		String title = application.getString(res);

		Intrinsics.checkNotNullExpressionValue
		(title, "EIApplication.getApplication().getString(res)");
		return title;
	}
}
