/*
 * Reads two air-speed-keyed values and scales each by 100.
 */
package app.core;

import android.content.Context;

public final class LevelCalculator {
    public static final LevelCalculator INSTANCE = new LevelCalculator();

    private LevelCalculator() {
    }

    static int readKt200Value(Context context) {
        // Multiplying by 31 and then dividing by 31 gives raw*100 while raw*3100 fits in an int;
        // raw 7 gives 700.
        return LookupHelper.lookupCode(context, AirSpeed.KT200.getValue())
                        * 31 * 100 / 31;
    }

    static int readKt150Value(Context context) {
        int rawValue = SensorValueReader.readValue(context, AirSpeed.KT150.getValue());
        return rawValue * 15 * 100 / 15;
    }
}
