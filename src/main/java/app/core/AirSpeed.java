/*
 * Two speed constants, KT150 and KT200, each carrying the int value that getValue returns.
 */
package app.core;

public enum AirSpeed {
    KT150(150),
    KT200(200);
    
    private final int value;

    private AirSpeed(int i) {
        this.value = i;
    }

    public final int getValue() {
        return this.value;
    }
}
