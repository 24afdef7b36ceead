/*
 * Runtime-retained annotation with three resource ids; secondary and fallback have defaults,
 * primary must be supplied.
 */
package app.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface TextResources {
    int primaryResId();
    int secondaryResId() default 2131821582;
    int fallbackResId() default 2131821539;
}
