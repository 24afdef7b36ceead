/*
 * Singleton ValueReader that turns a JSON number into a rounded, scaled Integer.
 */
package app.core;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public final class RoundingReader implements ValueReader {
    public static final RoundingReader instance = new RoundingReader();

    private RoundingReader() {
    }

    @Override
    public final Object read(JsonReader reader, float roundingFactor) throws IOException {
        // Multiplies before rounding: 0.42 with factor 10 gives 4.2, returned as 4; 2.5 rounds up
        // to 3.
        return Integer.valueOf(Math.round(JsonValueUtils.valueFromObject(reader) * roundingFactor));
    }
}
