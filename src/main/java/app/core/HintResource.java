/*
 * Runtime-visible annotation with three resource ids; secondaryResId is required and the others
 * have defaults.
 */
package app.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface HintResource {

 int primaryResId() default 2131821562;

 int secondaryResId();

 int fallbackResId() default 2131821521;
}
