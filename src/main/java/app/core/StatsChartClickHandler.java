/*
 * Handles a tap on the balance chart by highlighting and centring the bar for the period of the
 * response the chart was built from. The tapped cell and the view are not used.
 */
package app.core;

import android.view.View;

import java.util.AbstractMap;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

final class StatsChartClickHandler extends Lambda implements Function2 {
    final BalanceChartFragment chart;
    final PfmCategoryStatsFragment fragment;
    final PfmCategoriesStatResponse response;

    @Override
    public final Object invoke(Object item, Object view) {
        invoke((Cell) item, (View) view);
        return Unit.INSTANCE;
    }

    public final void invoke(Cell item, View view) {
        BalanceChartFragment balanceChart = chart;
        PfmPeriodContainer pfmPeriodContainer = response.getPfmPeriodContainer();
        DateValue dateStart = pfmPeriodContainer != null ? pfmPeriodContainer.getDateStart() : null;
        PfmPeriodContainer pfmPeriodContainer1 = response.getPfmPeriodContainer();
        // Passes the response's start and end dates, either of which is null when the response has
        // no period container.
        int index = balanceChart.indexOfPeriod(dateStart, pfmPeriodContainer1 != null ? pfmPeriodContainer1.getDateEnd() : null);
        // Falls back to the last entry when the response's period is not found.
        if (index < 0) {
            AbstractMap organizedStats = chart.organizedStats;
            // Example: with four entries in organizedStats the fallback index is 3.
            index = organizedStats.size() - 1;
        }
        chart.highlightAndCenter(index, false, false);
    }

    StatsChartClickHandler(BalanceChartFragment chart, PfmCategoryStatsFragment fragment, PfmCategoriesStatResponse response) {
        super(2);
        this.chart = chart;
        this.fragment = fragment;
        this.response = response;
    }
}
