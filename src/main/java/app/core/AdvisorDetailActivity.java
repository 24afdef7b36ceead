/*
 * Detail fragment that, once created, subscribes a lazily built AddressStreamHandler to the shared
 * mail stream. showAdvisorInfo repeats that subscription and serves as the retry path.
 */
package app.core;

import android.os.Bundle;

import com.creatis_prod.bad.R;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class AdvisorDetailActivity
extends DetailBaseFragment
{
	/**
	 * Built once on the first getValue, so every subscription reuses the same handler.
	 */
	private final Lazy<AddressStreamHandler> viewModel = LazyKt.lazy(new AdvisorInitializer(this));


	@Override
	public final int getLayoutResId()
	{
		return R.layout.re_element_common_detail_layout;
	}


	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		HotStreamCache.INSTANCE.subscribe(new SupportStreams().mailStream(), viewModel.getValue());
	}


	public static final void showAdvisorInfo(AdvisorDetailActivity activity)
	{
		HotStreamCache.INSTANCE.subscribe(new SupportStreams().mailStream(), activity.viewModel.getValue());
	}
}
