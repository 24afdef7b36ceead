/*
 * Runtime-visible annotation carrying three resource ids; only fallbackResId has no default.
 */
package app.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ButtonResource {

 int primaryResId() default 2131821560;

 int secondaryResId() default 2131821522;

 int fallbackResId();
}
