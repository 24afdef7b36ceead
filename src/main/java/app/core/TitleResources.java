/*
 * Runtime-retained annotation with one required primary resource id and two defaulted ones.
 */
package app.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface TitleResources {
    int primaryResId();
    int secondaryResId() default 2131821526;
    int fallbackResId() default 2131821575;
}
