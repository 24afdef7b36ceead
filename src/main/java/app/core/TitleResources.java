package app.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Kept at runtime so the ids can be read through reflection.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface TitleResources {
    int labelRes();
    int styleRes() default 2131821526;
    int colorRes() default 2131821575;
}
