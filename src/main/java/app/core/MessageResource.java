/*
 * Runtime-visible annotation with three resource ids; fallbackResId is required, and primary and
 * secondary have defaults.
 */
package app.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface MessageResource {
    int fallbackResId();

    int primaryResId() default 2131821551;

    int secondaryResId() default 2131821519;
}
