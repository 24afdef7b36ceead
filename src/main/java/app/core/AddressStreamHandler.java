/*
 * Turns a successful stream result into an address header on the advisor detail screen. When the
 * response is a MailAddressResponse, its title and address become a RichHeader cell appended
 * through the activity held by the initializer. Any other response type is ignored. The result and
 * loading handlers are passed on to StreamHandler.
 */
package app.core;

import com.creatis_prod.bad.R;

import kotlin.jvm.internal.Intrinsics;

public final class AddressStreamHandler
extends StreamHandler
{
	/**
	 * Gives access to the owning AdvisorDetailActivity, which is the target of appended cells.
	 */
	private AdvisorInitializer initializer;


	AddressStreamHandler(AdvisorInitializer initializer, ResultHandler adapter, LoadingHandler shimmerProvider)
	{
		super(adapter, shimmerProvider);

		this.initializer = initializer;
	}
	
	
	@Override
	public final void onResult(EntityId streamEntry, ReactiveStreamSuccess result)
	{
		Intrinsics.checkNotNullParameter(streamEntry, "streamEntry");
		Intrinsics.checkNotNullParameter(result, "result");


		Object response = result.getResponse();
		// A response of another type becomes null, so nothing is appended.
		MailAddressResponse address = response instanceof MailAddressResponse ? (MailAddressResponse) response : null;

		if (address != null)
		{
			String title = address.title;
			String subtitle = address.address;
			Cell cell = new RichHeader(title, subtitle, R.drawable.re_ic_advisor_mail_address, 52);
			DetailElementFragment.appendElement(initializer.activity, cell);
		}
	}
}
