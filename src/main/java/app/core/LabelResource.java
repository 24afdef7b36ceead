/*
 * Runtime-visible annotation with three resource ids; primaryResId is required and the other two
 * have defaults.
 */
package app.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface LabelResource {

    int primaryResId();

    int secondaryResId() default 2131821530;

    int fallbackResId() default 2131821544;
}
