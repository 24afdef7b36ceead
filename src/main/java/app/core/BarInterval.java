/*
 * Chart bar grouping modes, each pairing how many months one bar covers with how many bars are
 * visible.
 */
package app.core;

public enum BarInterval {
    /**
     * One month per bar and seven bars, so seven months across the visible bars.
     */
    ONE_MONTH(1, 7),
    /**
     * Three months per bar and five bars, so fifteen months across the visible bars.
     */
    THREE_MONTHS(3, 5);

    private final int numberOfMonthsToGroup;
    private final int numberOfVisibleBars;

    BarInterval(int numberOfMonthsToGroup, int numberOfVisibleBars) {
        this.numberOfMonthsToGroup = numberOfMonthsToGroup;
        this.numberOfVisibleBars = numberOfVisibleBars;
    }

    public final int getNumberOfMonthsToGroup() {
        return this.numberOfMonthsToGroup;
    }

    public final int getNumberOfVisibleBars() {
        return this.numberOfVisibleBars;
    }
}
