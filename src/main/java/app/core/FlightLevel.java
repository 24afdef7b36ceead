/*
 * Two level constants whose int value is 100 times the number in the name; for example, FL150
 * holds 15000.
 */
package app.core;

public enum FlightLevel {
    FL150(15000),
    FL200(20000);
    
    private final int value;

    private FlightLevel(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
