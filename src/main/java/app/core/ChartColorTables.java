/*
 * Paired five-entry tables: offsets -2 to 2 map to alphas peaking at 255 at 0; getters return the
 * shared arrays themselves.
 */
package app.core;

public final class ChartColorTables {
    private static final Integer[] alphaValues = new Integer[]{ 51, 122, 255, 122, 51 };
    private static final Float[] offsets = new Float[]{ -2.0F, -1.0F, 0.0F, 1.0F, 2.0F };

    public static final Integer[] getAlphaValues() {
        return alphaValues;
    }

    public static final Float[] getOffsets() {
        return offsets;
    }
}
