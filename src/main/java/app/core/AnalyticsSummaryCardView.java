/*
 * Compact, clickable list row for one analytics card. It inflates the same layout as
 * AnalyticsCardView but extends CellView. getClickableView exposes the root_clickable_content view
 * as the click target. onBindItem fills type, time and the card description, and each field gets
 * null when the item is not a card or the value is missing.
 */
package app.core;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.creatis_prod.bad.R;

import kotlin.jvm.internal.Intrinsics;

public final class AnalyticsSummaryCardView
extends CellView
{
	private final TextView typeView;
	private final TextView timeView;
	private final TextView descriptionView;


	public AnalyticsSummaryCardView(Context context)
	{
		super(context, R.layout.re_molecule_tracking_analytics_card);

		Intrinsics.checkNotNullParameter(context, "context");

		View view = this.findViewById(R.id.type);
		Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.type)");
		typeView = (TextView) view;
		view = this.findViewById(R.id.time);
		Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.time)");
		timeView = (TextView) view;
		// The parameters view is reused here to show the short description.
		view = this.findViewById(R.id.parameters);
		Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.parameters)");
		descriptionView = (TextView) view;
	}


	@Override
	public final View getClickableView()
	{
		// The lookup runs on every call, and the Kotlin check throws if the id is absent from the
		// layout.
		View view = this.findViewById(R.id.root_clickable_content);
		Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.root_clickable_content)");
		return view;
	}


	@Override
	public final void onBindItem(Object item, ItemWrapper listItem)
	{
		AnalyticsTrackerUtils.AnalyticsCard card = item instanceof AnalyticsTrackerUtils.AnalyticsCard ? (AnalyticsTrackerUtils.AnalyticsCard) item : null;
		// A null card or a null type both give null.
		ViewExtensions.setTextAndVisibility(typeView, card != null && card.getType() != null ? card.getType().getType() : null);
		ViewExtensions.setTextAndVisibility(timeView, card != null ? card.getDate() : null);
		ViewExtensions.setTextAndVisibility(descriptionView, card != null ? card.getDescription() : null);
	}
}
