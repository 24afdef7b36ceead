/*
 * Time granularities used as the interval query value for category stats.
 */
package app.core;

public enum Interval {
    month,
    year,
    day,
    week
}
