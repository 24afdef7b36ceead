/*
 * Runtime-visible annotation with three resource ids; only secondaryResId has a default.
 */
package app.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface TitleResource {

 int primaryResId();

 int secondaryResId() default 2131821520;

 int fallbackResId();
}
