/*
 * List cell that inflates a two-part detail layout and fills a primary and a secondary block, each
 * with a title, a value and an additional value. Every text passes through
 * FragmentNavigator.toDisplayText and then ViewExtensions.setTextAndVisibility, and only the value
 * views take the selectable setting. The public constructor leaves both additional values null and
 * makes values selectable.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.creatis_prod.bad.R;

public final class DoubleDetailRow extends Cell {
    private final String primaryAdditionalValue;
    private final String primaryTitle;
    private final String primaryValue;
    private final String secondaryAdditionalValue;
    private final String secondaryTitle;
    private final String secondaryValue;
    /**
     * Controls text selection on the two value views only; titles and additional values are not
     * touched.
     */
    private final boolean valuesSelectable;

    /**
     * Takes every field; in this class it is reached only through the public constructor.
     */
    private DoubleDetailRow(
            String primaryTitle, String secondaryTitle,
            String primaryValue, String secondaryValue,
            String primaryAdditionalValue,
            String secondaryAdditionalValue,
            boolean valuesSelectable) {

        super(R.layout.re_molecule_account_characteristic_detail_double);

        this.primaryTitle = primaryTitle;
        this.secondaryTitle = secondaryTitle;

        this.primaryValue = primaryValue;
        this.secondaryValue = secondaryValue;

        this.primaryAdditionalValue = primaryAdditionalValue;
        this.secondaryAdditionalValue = secondaryAdditionalValue;

        this.valuesSelectable = valuesSelectable;
    }

    public DoubleDetailRow(String primaryTitle, String secondaryTitle,
                           String primaryValue, String secondaryValue
    ) {
        // Null additional values go through the same display and visibility helpers as any other
        // text.
        this(primaryTitle, secondaryTitle, primaryValue, secondaryValue, null, null, true);
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        // The inflated view must contain primary_detail and secondary_detail blocks; a missing id
        // makes findViewById return null and the calls that follow throw NullPointerException.
        View view = super.createView(inflater, container);

        // Get the primary and secondary detail views
        View primaryDetaiView = view.findViewById(R.id.primary_detail);
        View secondaryDetaiView = view.findViewById(R.id.secondary_detail);

        // Set the primary detail texts
        View primaryTitleView = primaryDetaiView.findViewById(androidx.media.R.id.title);
        TextView primaryTitle = (TextView) primaryTitleView;
        CharSequence primaryTitleValue = this.primaryTitle;
        ViewExtensions.setTextAndVisibility(primaryTitle, FragmentNavigator.toDisplayText(primaryTitleValue));
        TextView primaryValue = (TextView) primaryDetaiView.findViewById(R.id.value);
        CharSequence primaryValueText = this.primaryValue;
        ViewExtensions.setTextAndVisibility(primaryValue, FragmentNavigator.toDisplayText(primaryValueText));
        primaryValue.setTextIsSelectable(valuesSelectable);
        View primaryAdditionalDetail = primaryDetaiView.findViewById(R.id.additional_value);
        TextView primaryAdditionalValue = (TextView) primaryAdditionalDetail;
        CharSequence primaryAdditionalDetailValue = this.primaryAdditionalValue;
        ViewExtensions.setTextAndVisibility(primaryAdditionalValue, FragmentNavigator.toDisplayText(primaryAdditionalDetailValue));

        // Set the secondary detail texts
        View secondaryTitleView = secondaryDetaiView.findViewById(androidx.media.R.id.title);
        TextView secondaryTitle = (TextView) secondaryTitleView;
        CharSequence secondaryTitleValue = this.secondaryTitle;
        ViewExtensions.setTextAndVisibility(secondaryTitle, FragmentNavigator.toDisplayText(secondaryTitleValue));
        TextView secondaryValue = (TextView) secondaryDetaiView.findViewById(R.id.value);
        CharSequence secondaryValueText = this.secondaryValue;
        ViewExtensions.setTextAndVisibility(secondaryValue, FragmentNavigator.toDisplayText(secondaryValueText));
        secondaryValue.setTextIsSelectable(valuesSelectable);
        View secondaryAdditionalDetail = secondaryDetaiView.findViewById(R.id.additional_value);
        TextView secondaryAdditionalValue = (TextView) secondaryAdditionalDetail;
        CharSequence secondaryAdditionalDetailValue = this.secondaryAdditionalValue;
        ViewExtensions.setTextAndVisibility(secondaryAdditionalValue, FragmentNavigator.toDisplayText(secondaryAdditionalDetailValue));

        return view;
    }
}
