package app.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Runtime retention so the three attribute ids can be read reflectively.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface DimensionAttr {
    int startAttr();
    int sizeAttr();
    int endAttr();
}
