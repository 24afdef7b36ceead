package app.core;

/**
 * Chart types other than PIE and LINE keep the default index 0.
 */
public final class ChartTypeMap {
    // Switch case index for each chart type.
    public static final int[] chartTypeIndex = new int[SpidChart.ChartType.values().length];

    static {
        chartTypeIndex[SpidChart.ChartType.PIE.ordinal()] = 1;
        chartTypeIndex[SpidChart.ChartType.LINE.ordinal()] = 2;
    }
}
