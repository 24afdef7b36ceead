/*
 * Serializable bean for one gauge: its bounds, current value, percentage, labels, disclaimer and
 * colour level are plain fields set and read through accessors. GaugeColorMapper turns a colour
 * string into the nested Color enum, which is then stored with setColor.
 */
package app.core;

import java.io.Serializable;
import java.util.Locale;

/**
 * Gauge of a loan's zeroing info: bounds and current value with their labels, the percentage
 * reached, a legal notice and the colour level.
 */
public final class Gauge implements Serializable {
    private int minValue;
    private String minValueLabel;
    private int maxValue;
    private String maxValueLabel;
    private int currentValue;
    private String currentValueLabel;
    /**
     * Stored as given; nothing in this class derives it from minValue, maxValue or currentValue,
     * so the caller keeps them consistent.
     */
    private int percentage;
    private String disclaimer;
    private Color color;

    public enum Color {
        POSITIVE, WARNING, NEGATIVE
    }

    /**
     * Turns the colour text of the response into a Color, ignoring case. Unknown or missing text
     * gives null.
     */
    public static final class GaugeColorMapper {
        /**
         * Single shared instance; the private constructor below stops any other from being made.
         */
        public static final GaugeColorMapper INSTANCE = new GaugeColorMapper();

        private GaugeColorMapper() {
        }

        public Color map(String text) {
            if (text == null) {
                return null;
            }
            try {
                // Trimming and upper-casing with Locale.ENGLISH lets " warning " match WARNING,
                // and keeps a default locale such as Turkish from changing how "i" is upper-cased.
                return Color.valueOf(text.trim().toUpperCase(Locale.ENGLISH));
            } catch (IllegalArgumentException e) {
                // valueOf throws for names like "red", and that exception is turned into null
                // here.
                return null;
            }
        }
    }

    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public String getMinValueLabel() {
        return minValueLabel;
    }

    public void setMinValueLabel(String minValueLabel) {
        this.minValueLabel = minValueLabel;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public String getMaxValueLabel() {
        return maxValueLabel;
    }

    public void setMaxValueLabel(String maxValueLabel) {
        this.maxValueLabel = maxValueLabel;
    }

    public int getCurrentValue() {
        return currentValue;
    }

    public void setCurrentValue(int currentValue) {
        this.currentValue = currentValue;
    }

    public String getCurrentValueLabel() {
        return currentValueLabel;
    }

    public void setCurrentValueLabel(String currentValueLabel) {
        this.currentValueLabel = currentValueLabel;
    }

    public int getPercentage() {
        return percentage;
    }

    public void setPercentage(int percentage) {
        this.percentage = percentage;
    }

    public String getDisclaimer() {
        return disclaimer;
    }

    public void setDisclaimer(String disclaimer) {
        this.disclaimer = disclaimer;
    }

    public Color getColor() {
        return color;
    }

    /**
     * Accepts null, which is what map returns for unknown text, so getColor may return null.
     */
    public void setColor(Color color) {
        this.color = color;
    }
}
