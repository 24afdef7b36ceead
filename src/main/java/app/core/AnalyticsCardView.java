/*
 * Full-detail view of one analytics card. The constructor inflates the tracking card layout and
 * looks up the type, time and parameters TextViews once. onBindItem fills them from the card's
 * type name, date and details text. Each field gets null when the item is not a card or the value
 * is missing.
 */
package app.core;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.creatis_prod.bad.R;

import kotlin.jvm.internal.Intrinsics;

public final class AnalyticsCardView
extends BindableItemView
{
	private final TextView typeView;
	private final TextView timeView;
	private final TextView parametersView;


	public AnalyticsCardView(Context context)
	{
		super(context, R.layout.re_molecule_tracking_analytics_card);

		Intrinsics.checkNotNullParameter(context, "context");

		View view = this.findViewById(R.id.type);
		// The Kotlin null check throws at construction if the layout lacks this id, rather than
		// failing later when binding.
		Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.type)");
		typeView = (TextView) view;
		view = this.findViewById(R.id.time);
		Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.time)");
		timeView = (TextView) view;
		view = this.findViewById(R.id.parameters);
		Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.parameters)");
		parametersView = (TextView) view;
	}


	@Override
	public final void onBindItem(Object item, ItemWrapper listItem)
	{
		AnalyticsTrackerUtils.AnalyticsCard card = item instanceof AnalyticsTrackerUtils.AnalyticsCard ? (AnalyticsTrackerUtils.AnalyticsCard) item : null;
		// The type is nested, so either a null card or a null type yields null.
		ViewExtensions.setTextAndVisibility(typeView, card != null && card.getType() != null ? card.getType().getType() : null);
		ViewExtensions.setTextAndVisibility(timeView, card != null ? card.getDate() : null);
		// Shows the details text, where the summary row shows the description instead.
		ViewExtensions.setTextAndVisibility(parametersView, card != null ? card.getDetailsText() : null);
	}
}
