/*
 * Two lookup tables from enum ordinal to a small case number, filled once when the class
 * initializes.
 */
package app.core;

// Maps enum ordinals to the case indexes used by switch statements.
public final class InteractionSwitchMaps {
    /**
     * Sized from values() so every ordinal has a slot; constants not assigned below keep 0, a
     * value none of the assignments use.
     */
    public static final int[] interactionMap = new int[SpidChart.Interaction.values().length];
    public static final int[] toneMap;

    static {
        interactionMap[SpidChart.Interaction.DRAG.ordinal()] = 1;
        interactionMap[SpidChart.Interaction.ZOOM.ordinal()] = 2;
        interactionMap[SpidChart.Interaction.SELECT.ordinal()] = 3;
        interactionMap[SpidChart.Interaction.ALL.ordinal()] = 4;
        toneMap = new int[SpidChartSet.ChartTemplate.values().length];
        toneMap[SpidChartSet.ChartTemplate.POSITIVE.ordinal()] = 1;
        toneMap[SpidChartSet.ChartTemplate.NEGATIVE.ordinal()] = 2;
        toneMap[SpidChartSet.ChartTemplate.WARNING.ordinal()] = 3;
        toneMap[SpidChartSet.ChartTemplate.AUTO.ordinal()] = 4;
    }
}
