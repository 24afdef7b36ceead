/*
 * Runtime-visible annotation carrying title, value and hint resource ids; only valueRes has no
 * default.
 */
package app.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface TextRes {
    int titleRes() default 2131821546;
    int valueRes();
    int hintRes() default 2131821517;
}
