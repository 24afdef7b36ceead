package app.core;

/**
 * Chart types other than PIE and LINE keep the default index 0.
 */
public final class ChartTypeMap {
    // Switch case index for each chart type.
    public static final int[] chartTypeIndex = new int[SpidChartSet.ChartType.values().length];

    static {
        chartTypeIndex[SpidChartSet.ChartType.PIE.ordinal()] = 1;
        chartTypeIndex[SpidChartSet.ChartType.LINE.ordinal()] = 2;
    }
}
