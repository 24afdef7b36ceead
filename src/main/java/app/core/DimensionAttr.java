package app.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Runtime retention so the three resource ids can be read reflectively.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface DimensionAttr {
    int primaryResId();
    int secondaryResId();
    int fallbackResId();
}
