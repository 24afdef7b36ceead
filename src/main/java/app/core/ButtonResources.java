/*
 * Runtime-retained annotation holding three resource ids; only primaryResId has no default.
 */
package app.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ButtonResources {
    int primaryResId();
    int secondaryResId() default 2131823680;
    int fallbackResId() default 2131823679;
}
