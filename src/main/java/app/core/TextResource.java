package app.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Kept at runtime so the three resource ids can be read through reflection. None of the three has
 * a default.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface TextResource {

    int primaryResId();

    int secondaryResId();

    int fallbackResId();
}
