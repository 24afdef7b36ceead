/*
 * Shows one analytics card as a single-item list. The card comes from the host activity's intent
 * under EXTRA_ANALYTICS_CARD, the key that AnalyticsListFragment uses. The card is resolved lazily
 * on its first use and cached. After that it is shared by onCreate, the mailto menu item and
 * binding. The mailto item sends the card's mail text through Contacts.sendEmail.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import java.util.ArrayList;

import com.creatis_prod.bad.R;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AnalyticsDetailFragment
extends FloatingActionFragment
{
	/**
	 * The lazy value is computed once, so a null result cannot be retried later. A null result
	 * comes from a detached fragment or a missing or wrong extra.
	 */
	private final Lazy<AnalyticsTrackerUtils.AnalyticsCard> analyticsCard = LazyKt.lazy(new AnalyticsCardInitializer());


	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// This is needed for the fragment's onOptionsItemSelected to receive the host menu's
		// mailto item.
		this.setHasOptionsMenu(true);
		ArrayList<ItemWrapper> fullList = new ArrayList<>();
		// Uses the same view type value as the list fragment's items.
		fullList.add(new ItemWrapper(-5501, analyticsCard.getValue(), true));
		// The list always has one entry, even when the card is null.
		setItems(fullList, true);
	}


	@Override
	public final boolean onOptionsItemSelected(MenuItem item)
	{
		Intrinsics.checkNotNullParameter(item, "item");

		if (item.getItemId() == R.id.mailto)
		{
			Context context = (Context) getActivity();
			AnalyticsTrackerUtils.AnalyticsCard analyticsCard = this.analyticsCard.getValue();
			// String.valueOf turns a null card or mail text into the text "null" instead of
			// throwing.
			String mailText = String.valueOf(analyticsCard != null ? analyticsCard.getMailText() : null);
			// The two empty strings are passed unchanged as the first email fields.
			Contacts.INSTANCE.sendEmail(context, "", "", mailText);
			return true;
		}

		return super.onOptionsItemSelected(item);
	}


	@Override
	public final BindableItemView createHolder(int viewType)
	{
		// Every view type gets the full-detail card view.
		AnalyticsCardView view = new AnalyticsCardView(getContext());
		return (BindableItemView) view;
	}
	
	
	@Override
	public final void bindViewHolder(Object item, ItemViewHolder viewHolder, ItemWrapper listItem)
	{
		Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
		Intrinsics.checkNotNullParameter(listItem, "item");

		Context context = (Context) this.getActivity();
		AnalyticsTrackerUtils.AnalyticsCard analyticsCard = this.analyticsCard.getValue();
		String mailText = String.valueOf(analyticsCard != null ? analyticsCard.getMailText() : null);
		Contacts.INSTANCE.sendEmail(context, "", "", mailText);
	}
	
	
	final class AnalyticsCardInitializer
	extends Lambda<AnalyticsTrackerUtils.AnalyticsCard>
	implements Function0<AnalyticsTrackerUtils.AnalyticsCard>
	{
		AnalyticsCardInitializer()
		{
			super(0);
		}


		@Override
		public final AnalyticsTrackerUtils.AnalyticsCard invoke()
		{
			Activity activity = (Activity) AnalyticsDetailFragment.this.getActivity();
			Intent intent = activity != null ? activity.getIntent() : null;
			// A missing extra, a missing intent or a non-card value all end up as null.
			Object cardObject = intent != null ? intent.getSerializableExtra("EXTRA_ANALYTICS_CARD") : null;
			return cardObject instanceof AnalyticsTrackerUtils.AnalyticsCard ? (AnalyticsTrackerUtils.AnalyticsCard) cardObject : null;
		}
	}
}
