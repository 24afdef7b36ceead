/*
 * Lazy factory that builds the AddressStreamHandler for one AdvisorDetailActivity. It reads the
 * stream name from resources and wraps the fragment in a titled error handler whose callback
 * subscribes again. It adds a shimmer layout launcher for the loading state. The stored activity
 * is used in two places: by the handler when it appends cells, and by the error callback when it
 * retries.
 */
package app.core;

import androidx.fragment.app.Fragment;

import com.creatis_prod.bad.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class AdvisorInitializer
extends Lambda<AddressStreamHandler>
implements Function0<AddressStreamHandler>
{
	final AdvisorDetailActivity activity;


	AdvisorInitializer(AdvisorDetailActivity activity)
	{
		super(0);
		this.activity = activity;
	}


	@Override
	public final AddressStreamHandler invoke()
	{
		Fragment fragment = (Fragment) activity;
		String streamName = fragment.getString(R.string.re_advisor_mail_service_stream_identified);
		TitledErrorFragmentHandler contentSource = new TitledErrorFragmentHandler(fragment, streamName, new ErrorCallback());

		LayoutFragmentLauncher fragmentProvider =
		new LayoutFragmentLauncher((Fragment) activity, R.layout.re_fragment_advisor_info_shimmer);

		// Passes itself so the handler can reach the activity field.
		return new AddressStreamHandler(this, contentSource, fragmentProvider);
	}


	final class ErrorCallback
	extends Lambda<Unit>
	implements Function1<ReactiveStreamError, Unit>
	{
		ErrorCallback()
		{
			super(1);
		}


		@Override
		public final Unit invoke(ReactiveStreamError error)
		{
			Intrinsics.checkNotNullParameter(error, "it");

			// Any stream error triggers a new subscription, and that subscription reuses the same
			// cached handler.
			AdvisorDetailActivity.showAdvisorInfo(activity);
			return Unit.INSTANCE;
		}
	}
}
