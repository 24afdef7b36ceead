package app.core;

import java.util.Locale;

/**
 * State of the augmented-reality screens kept for the life of the process: the shared factory,
 * and the distance texts of the points of interest.
 */
public final class ApplicationState {
    public static final ApplicationState instance = new ApplicationState();
    public static final ApplicationState INSTANCE = instance;

    public ApplicationStateFactory.Factory factory;

    /**
     * The text of a distance, from the texts of five ranges: under 100 m, under 1 km (both given
     * the metres), under 10 km (kilometres with one decimal), under 100 km and beyond (whole
     * kilometres). A text without a format specifier is used as it is.
     */
    public String formatDistance(int meters, String under100m, String under1km, String under10km, String under100km, String beyond) {
        if (meters < 100) {
            return String.format(Locale.FRANCE, under100m, meters);
        } else if (meters < 1000) {
            return String.format(Locale.FRANCE, under1km, meters);
        } else if (meters < 10000) {
            return String.format(Locale.FRANCE, under10km, meters / 1000f);
        } else if (meters < 100000) {
            return String.format(Locale.FRANCE, under100km, meters / 1000);
        }
        return String.format(Locale.FRANCE, beyond, meters / 1000);
    }
}
