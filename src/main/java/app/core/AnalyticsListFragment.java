/*
 * Lists every stored analytics card. The list is rebuilt from AnalyticsTrackerUtils on each
 * onResume, so changes show up when the screen returns, for example after a clear and restart.
 * bindViewHolder opens AnalyticsDetailActivity and passes the item under EXTRA_ANALYTICS_CARD, the
 * key AnalyticsDetailFragment reads.
 */
package app.core;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class AnalyticsListFragment
extends FloatingActionFragment
{
	@Override
	public final void onResume()
	{
		super.onResume();
		ArrayList<AnalyticsTrackerUtils.AnalyticsCard> trackingDataList = AnalyticsTrackerUtils.getCardList();
		ArrayList<ItemWrapper> items = new ArrayList<>();
		Iterable<AnalyticsTrackerUtils.AnalyticsCard> cards = trackingDataList;
		// The list is an ArrayList, so the size branch is taken and the capacity matches the card
		// count, for example 3 cards give capacity 3.
		int initialCapacity = cards instanceof Collection ? ((Collection<?>) cards).size() : 10;
		Collection<ItemWrapper> mappedItems = new ArrayList<>(initialCapacity);

		for (AnalyticsTrackerUtils.AnalyticsCard card : cards)
		{
			// Each card is wrapped with the view type value that the detail fragment also uses.
			mappedItems.add(new ItemWrapper(-5501, card, true));
		}

		items.addAll(CollectionsKt.toList(mappedItems));
		// Replaces the previous items each time the screen resumes.
		this.setItems(items, true);
	}


	@Override
	public final BindableItemView createHolder(int viewType)
	{
		AnalyticsSummaryCardView view = new AnalyticsSummaryCardView(this.getContext());
		return (BindableItemView) view;
	}
	
	
	@Override
	public final void bindViewHolder(Object item, ItemViewHolder viewHolder, ItemWrapper listItem)
	{
		Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
		Intrinsics.checkNotNullParameter(listItem, "item");


		AnalyticsTrackerUtils.AnalyticsCard card = item instanceof AnalyticsTrackerUtils.AnalyticsCard ? (AnalyticsTrackerUtils.AnalyticsCard) item : null;


		Context context = this.getContext();

		Intrinsics.checkNotNullParameter(context, "context");

		Intent intent = new Intent(context, AnalyticsDetailActivity.class);
		// A non-card item puts a null extra, and the detail screen then shows a null card.
		intent.putExtra("EXTRA_ANALYTICS_CARD", (Serializable) card);
		this.startActivity(intent);
	}
}
